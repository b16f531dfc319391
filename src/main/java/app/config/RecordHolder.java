/*
 * Plain holder for one record's product id, item id, title, description and extras strings, with
 * no logic of its own.
 */
package app.config;

public class RecordHolder {
    public String productId;
    public String itemId;
    public String title;
    public String description;
    public String extras;
}
