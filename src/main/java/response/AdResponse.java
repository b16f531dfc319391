package response;

public class AdResponse {
    public String body;
}
