/*
 * Signs each outgoing OkHttp request before it is sent. GET requests, requests without a body,
 * JSON bodies and multipart bodies get their query string signed and the URL rebuilt, while the
 * body passes through unchanged. Every other body is read as text, signed the same way and
 * replaced. Signing goes through SignatureUtils, using the per-instance key names and secret when
 * both were given and the global SignatureUtils settings otherwise.
 */
package com.evdanix.signature;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestInspector implements Interceptor {
	/**
	 * Both fields must be non-null for the per-instance signing path; with the no-argument
	 * constructor, the global SignatureUtils key names and secret set during init apply.
	 */
	private HashMap<String,String> keyMap = null;
	private String signKey = null;

	public RequestInspector() {
	}

	public RequestInspector(HashMap<String, String> keyMap, String signKey) {
		this.keyMap = keyMap;
		this.signKey = signKey;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		String body;
		Request request = chain.request();
		RequestBody originalBody = request.body();
		Request newRequest = null;
		String method = request.method().toUpperCase();
		String subMethod = "";
		if (originalBody != null && originalBody.contentType() != null) {
			subMethod = originalBody.contentType().subtype().toUpperCase();
		}

		if(method.contains("GET") || originalBody == null || (subMethod!=null && subMethod.contains("JSON")) || originalBody instanceof MultipartBody){
			//检测链接
			String urls = request.url().toString();
			// Splitting on ? gives one piece when there is no query, which is signed as empty so
			// only the default parameters are added, and two pieces when there is one. With more
			// than one ?, param stays null, which getSignature also treats as empty.
			String[] qus = urls.split("\\?");
			if(qus!=null){
				String param = null;
				if(qus.length == 2){
					param = qus[1];
				}
				if(qus.length == 1){
					param = "";
				}
				String signature;
				if(keyMap!=null && signKey!=null)
					signature = SignatureUtils.getSignature(param,keyMap,signKey);
				else
					signature = SignatureUtils.getSignature(param);
				// The old query is replaced by the signed string, e.g. /a?x=1 becomes
				// /a?x=1&appType=...&signature=... with the defaults appended by getSignature.
				String url = qus[0]+"?"+signature;
				newRequest = request.newBuilder().method(request.method(),originalBody).url(url).build();
			}
		}else {//检测body
			request.headers();

			Buffer requestBufferOld = new Buffer();
			request.body().writeTo(requestBufferOld);
			String json_old = requestBufferOld.readUtf8();
			RequestBody newBody;
			if(keyMap!=null && signKey!=null)
				body = SignatureUtils.getSignature(json_old,keyMap,signKey);
			else
				body = SignatureUtils.getSignature(json_old);
			// An empty body is signed as the default parameter set, which is form-style key=value
			// text, so it gets a form-urlencoded type instead of the original one.
			if(json_old!=null && !json_old.equals("")) {
				newBody = RequestBody.create(originalBody.contentType(), body );
			}else {
				MediaType LJson = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");//splite "&=" sign
				newBody = RequestBody.create(LJson, body );
			}
			newRequest = request.newBuilder().method(request.method(),newBody).build();

		}


		return chain.proceed(newRequest);
	}
}
