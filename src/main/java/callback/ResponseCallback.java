package callback;

import response.AdResponse;

public interface ResponseCallback {
    void onResponse(AdResponse response);
}
