/*
 * Plain data holder for one batch of ad entries, with a status code, a timestamp and a metadata
 * block. Its public fields are annotated with JsonName for the app's JSON mapping.
 */
package ads3;

import model.AdData;

import app.serial.JsonName;

import java.util.List;

public class AdBatch {
   @JsonName("")   public int      code;

   @JsonName("")   public AdMeta   detail;

   @JsonName("")   public List<AdEntry> items;

   @JsonName("")   public long       timestamp;

   /**
    * Entry is a non-static inner class, so each instance belongs to an enclosing AdBatch instance.
    */
   public class AdEntry {
      @JsonName("")     public long   itemId;

      @JsonName("")     public String icon;

      @JsonName("")     public String desc;

      @JsonName("")     public int    status;

      @JsonName("")     public String link;

      @JsonName("")     public String itemTitle;
   }

   public class AdMeta {
      @JsonName("")     public AdData.Info adInfo;

      @JsonName("")     public String message;
   }
}
