/*
 * Plain data holder for an ad response: a title, two lists of file-like ad items and an expiry
 * time, with public fields annotated for JSON mapping.
 */
package ads3;

import app.serial.JsonName;

import java.util.List;

public class AdResponse {
   @JsonName("")   public String      title;

   @JsonName("")   public List<AdItem> adItems;

   @JsonName("")   public List<AdItem> extraItems;

   @JsonName("")   public long         expireTime;

   /**
    * Non-static inner class; each AdItem is tied to an enclosing AdResponse.
    */
   public class AdItem {
      @JsonName("")     public int    type;

      @JsonName("")     public long   size;

      @JsonName("")     public String name;

      @JsonName("")     public String path;

      @JsonName("")     public long   fileSize;

      @JsonName("")     public String url;

      @JsonName("")     public String md5;
   }
}
