package com.calriro.net;

import android.os.Handler;
import android.os.Looper;

import com.calriro.activity.MainApplication;
import com.calriro.utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * One POST to the shop server: MainApplication.URL_ADDRESS + the action's functionName. The reply
 * envelope {"status","msg","data"} is read in the background, whatever the HTTP code, and the
 * callback is called on the main thread: status "1" gives onSuccess with the payload (a string as
 * its plain value, an object or array as its JSON text), status "0" gives onFail with msg, and a
 * network error or any other body gives onFail with "网络连接失败".
 */
public class OkHttpUtils {

	private static final String NET_FAIL = "网络连接失败";

	private static final OkHttpClient client = new OkHttpClient();

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private AsyncHttpCallBack callBack;
	private NetWorkAction action;
	private RequestBody requestBody;

	/** Set by post(): the reply then closes the progress dialog that post() opened. */
	private boolean withProgress = false;

	public OkHttpUtils(AsyncHttpCallBack callBack, NetWorkAction action, RequestBody requestBody) {
		this.callBack = callBack;
		this.action = action;
		// A request without a body is sent as an empty form.
		this.requestBody = requestBody != null ? requestBody : new FormEncodingBuilder().build();
	}

	/**
	 * Sends with the progress dialog shown until the reply is in. Back on the dialog cancels the
	 * pending actions, and their replies are dropped.
	 */
	public void post() {
		withProgress = true;
		Utils.showProgress(action);
		send();
	}

	/**
	 * Sends without the progress dialog.
	 */
	public void postAsync() {
		send();
	}

	private void send() {
		Request request = new Request.Builder()
				.url(MainApplication.URL_ADDRESS + action.functionName)
				.post(requestBody)
				.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				deliver(false, NET_FAIL);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				String body;
				try {
					body = response.body().string();
				} catch (IOException e) {
					deliver(false, NET_FAIL);
					return;
				}
				readEnvelope(body);
			}
		});
	}

	private void readEnvelope(String body) {
		try {
			JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
			String status = envelope.get("status").getAsString();
			if ("1".equals(status)) {
				JsonElement data = envelope.get("data");
				String payload = "";
				if (data != null && data.isJsonPrimitive()) {
					payload = data.getAsString();
				} else if (data != null && !data.isJsonNull()) {
					payload = data.toString();
				}
				deliver(true, payload);
				return;
			}
			if ("0".equals(status)) {
				JsonElement msg = envelope.get("msg");
				deliver(false, msg != null && !msg.isJsonNull() ? msg.getAsString() : "");
				return;
			}
		} catch (RuntimeException e) {
			// Not JSON, not an object, or no status: not an envelope.
		}
		deliver(false, NET_FAIL);
	}

	private void deliver(final boolean success, final String text) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The progress dialog was already closed by Back; the reply is dropped.
				if (Utils.validateCancelActionStack(action)) {
					return;
				}
				if (withProgress) {
					Utils.dismissProgress();
				}
				if (success) {
					callBack.onSuccess(action, text);
				} else {
					callBack.onFail(action, text);
				}
			}
		});
	}
}
