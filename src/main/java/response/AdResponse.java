/*
 * Plain holder for an ad payload's body text and its type label.
 */
package response;

public class AdResponse {
    public String body;
    public String type;
}
