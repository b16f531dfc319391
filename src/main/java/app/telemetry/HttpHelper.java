package app.telemetry;

import com.sdk.chartboost.Libraries.events.okhttp3.OkHttpClient;
import com.sdk.chartboost.Libraries.events.okhttp3.Request;
import com.sdk.chartboost.Libraries.events.okhttp3.Response;
import com.sdk.chartboost.Libraries.events.okhttp3.o_2;

import http.ContentType;
import http.RequestContent;
import http.ResponseCallback;

import app.messaging.AppContextHolder;

import strings.StringDecoder;

import java.io.IOException;

public class HttpHelper {

    public static void postAsync(String url, ResponseCallback callback) {
        try {
            StringDecoder.decode(new byte[]{}, "");
            OkHttpClient client = new OkHttpClient();
            ContentType.parse(StringDecoder.decode(new byte[]{}, ""));
            o_2 body = new o_2.a_2().c();

            Request request = new Request.Builder()
                    .e(url)
                    .h(body)
                    .build();
            try {
                client.newCall(request).enqueue(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(String url) {
        String result = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().e(url).build();
            try (Response response = client.newCall(request).execute()) {
                result = response.w().y();
            } catch (Exception e) {
                e.printStackTrace();
                TimingReporter.trackEvent(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return result;
    }

    public static void getAsync(String url, ResponseCallback callback) {
        try {
            new OkHttpClient().newCall(new Request.Builder().e(url).build()).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String postForm(String url, String body) {
        try {
            OkHttpClient client = new OkHttpClient();
            RequestContent requestBody = RequestContent.create(ContentType.parse(StringDecoder.decode(new byte[]{}, "")), body);
            Request request = new Request.Builder().e(url).h(requestBody).build();
            try {
                Response response = client.newCall(request).execute();
                if (response.F()) {
                    return response.w().y();
                }
                TimingReporter.trackEvent(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, "") + url);
                throw new IOException(StringDecoder.decode(new byte[]{}, "") + response);
            } catch (Exception e) {
                e.printStackTrace();
                TimingReporter.trackEvent(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + e.getMessage());
                return null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
