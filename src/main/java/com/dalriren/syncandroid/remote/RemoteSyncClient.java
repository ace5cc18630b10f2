/*
 * Sends local sync operations to a server over HTTP with OkHttp. Each method builds a request from
 * the URLs in SyncUrls and enqueues it asynchronously. On a response it hands the body text to
 * SyncResponseParser and passes either the parsed result or the exception to the caller's
 * ResultCallback. Callbacks therefore run on OkHttp's dispatcher threads, not on the caller's
 * thread. setHttpClient swaps the client used by later calls.
 */
package com.dalriren.syncandroid.remote;

import android.text.TextUtils;

import com.dalriren.sync.core.remote.AckResult;
import com.dalriren.sync.core.remote.InsertResult;
import com.dalriren.sync.core.remote.PullResult;
import com.dalriren.sync.core.remote.RemoteSource;
import com.dalriren.sync.core.remote.ResultCallback;
import com.dalriren.sync.core.remote.UpdateResult;
import com.dalriren.sync.model.SyncItem;
import com.dalriren.sync.model.SyncRecord;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteSyncClient<DataType extends SyncRecord> extends RemoteSource<DataType> {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Each instance builds its own default client until setHttpClient replaces it.
     */
    private OkHttpClient httpClient = new OkHttpClient.Builder().build();
    private SyncResponseParser<DataType> responseParser;
    private SyncUrls urls;

    public RemoteSyncClient(SyncResponseParser<DataType> responseParser, SyncUrls syncUrls) {
        this.responseParser = responseParser;
        this.urls = syncUrls;
    }

    @Override
    public void pullChanges(long fromUsn, ResultCallback<PullResult<SyncItem<DataType>>, Throwable> callback) {

        // The starting point travels as the usn query parameter, so getChangesUrl must return a
        // URL without its own query string. For example, fromUsn 15 gives the changes URL followed
        // by ?usn=15.
        Request request = new Request.Builder()
                .url(urls.getChangesUrl() + "?usn=" + fromUsn)
                .get()
                .build();

        httpClient
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException ex) {
                        // Network failures, including timeouts and cancellation, go straight to
                        // onError.
                        callback.onError(ex);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The body is parsed whatever the HTTP status is. Errors from reading
                            // the body or from the parser are caught and passed to onError.
                            callback.onSuccess(responseParser.parseChanges(response.body().string()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            callback.onError(ex);
                        }
                    }
                });
    }

    @Override
    public void insertRecord(String uuid, DataType data, ResultCallback<InsertResult, Throwable> callback) {

        JSONObject jsonBody = new JSONObject();

        try {
            // toJson() must return the text of a JSON object. If it does not, the
            // JSONException goes to onError and no request is sent.
            jsonBody.put("data", new JSONObject(data.toJson()));
            // The request body has the form {"data": {record fields}, "uuid": "the uuid"}, so the
            // server gets the local uuid next to the record.
            jsonBody.put("uuid", uuid);
        } catch (JSONException ex) {
            ex.printStackTrace();
            callback.onError(ex);
            return;
        }

        final String body = jsonBody.toString();

        if (!TextUtils.isEmpty(body)) {
            RequestBody rb = RequestBody.create(JSON_MEDIA_TYPE, body);
            // The wrapped record is POSTed to the upload URL, and the parsed InsertResult goes to
            // the callback.
            Request request = new Request.Builder()
                    .url(urls.getUploadUrl())
                    .post(rb).build();

            httpClient
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException ex) {
                            callback.onError(ex);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                callback.onSuccess(responseParser.parseUploadResult(response.body().string()));
                            } catch (Exception ex) {
                                callback.onError(ex);
                                ex.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void deleteRecord(String remoteId, ResultCallback<AckResult, Throwable> callback) {

        // No body is sent. The record is identified only by the remoteId placed in the URL by
        // getDeleteUrl.
        Request request = new Request.Builder()
                .url(urls.getDeleteUrl(remoteId))
                .delete().build();

        httpClient
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException ex) {
                        callback.onError(ex);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            callback.onSuccess(responseParser.parseDeleteResult(response.body().string()));
                        } catch (Exception ex) {
                            callback.onError(ex);
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Calls already enqueued stay on the old client. Only calls made afterwards use the new one.
     */
    public void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public void updateRecord(String remoteId, DataType data, ResultCallback<UpdateResult, Throwable> callback) {

        // Unlike insertRecord, the body is sent as-is and not wrapped with a uuid. If it is null
        // or empty, no request is made and onError is called.
        String body = data.toJson();

        if (!TextUtils.isEmpty(body)) {
            RequestBody rb = RequestBody.create(JSON_MEDIA_TYPE, body);
            // The record text is sent with PUT to the URL built for remoteId, and the parsed
            // UpdateResult goes to the callback.
            Request request = new Request.Builder()
                    .url(urls.getUpdateUrl(remoteId))
                    .put(rb)
                    .build();

            httpClient
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException ex) {
                            callback.onError(ex);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                callback.onSuccess(responseParser.parseUpdateResult(response.body().string()));
                            } catch (Exception ex) {
                                callback.onError(ex);
                                ex.printStackTrace();
                            }
                        }
                    });
        } else {
            callback.onError(new IllegalArgumentException("empty record text"));
        }
    }

}
