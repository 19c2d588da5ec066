/*
 * The public entry points hand the request object to post. post calls upload to write the
 * multipart body and read the reply, then turns that reply into JSON for the request object.
 * upload writes the text fields first, then the files list, then the option images, then the
 * closing boundary. writeField and writeFile each append one part headed by the shared boundary. A
 * network failure, a non-200 status or a non-JSON reply each end as ERRO_NET, without setData
 * being called.
 */
package com.brivotra.utils.loadfile;

import com.brivotra.myhttp.MyHttpAbst;
import com.melmevio.bbs_mode.entity.BbsImagBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带图片的请求 (发帖、回帖、发 Biu), 在子线程里调用: multipart 表单 POST 到 getUrl()。
 * 表单字段是 getParams() 的每一项 (对象和数组是它们的 JSON 文本), 图片依次是 filedata0, filedata1 ...
 * (个数就是参数 numsize), 分类信息的图片是 typeoption[选项的 identifier]。
 * 和 HttpConnect.postStringRequest 一样: 网络或服务器出错时 erroCode 不为 0, 不调用 setData;
 * 否则 erroCode 置 0 后把应答交给 setData。
 */
public class UpLoadFile_Util {
	private static final int ERRO_NET = -1;
	private static final int TIMEOUT = 30000;
	/**
	 * Must not occur inside any field value or file content, because the body is split into parts
	 * on this text.
	 */
	private static final String BOUNDARY = "----MocuzFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	public static void sendDataByHttpClientPost(MyHttpAbst abst,
			List<File> files, List<BbsImagBean> bbsImags) {
		post(abst, abst.getParams(), files, bbsImags);
	}

	/** 编辑帖子: 同样的表单, 带上 editsubmit=yes */
	public static void editDataByHttpClientPost(MyHttpAbst abst,
			List<File> files, List<BbsImagBean> bbsImags) {
		JSONObject params = abst.getParams();
		try {
			// A caller-supplied editsubmit is kept; only a missing one is set, and it goes into
			// the same object that getParams returned.
			if (!params.has("editsubmit")) {
				params.put("editsubmit", "yes");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(abst, params, files, bbsImags);
	}

	private static void post(MyHttpAbst abst, JSONObject params,
			List<File> files, List<BbsImagBean> bbsImags) {
		String result = upload(abst.getUrl(), params, files, bbsImags);
		JSONObject json;
		try {
			// upload returns null on failure, which makes this constructor throw too, so both
			// cases end as ERRO_NET.
			json = new JSONObject(result);
		} catch (Exception e) {
			abst.erroCode = ERRO_NET;
			return;
		}
		abst.erroCode = 0;
		try {
			// erroCode is already 0 here, so an exception from setData is only logged and the
			// request still counts as successful.
			abst.setData(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 发出表单, 返回应答的文本; 失败时返回 null */
	private static String upload(String url, JSONObject params,
			List<File> files, List<BbsImagBean> bbsImags) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 文字参数
			Iterator<String> keys = params.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = params.opt(key);
				if (value == null || value == JSONObject.NULL) {
					continue;
				}
				// Keys whose value is JSONObject.NULL are left out of the form entirely.
				writeField(out, key, value.toString());
			}
			// 图片
			if (files != null) {
				int n = 0;
				for (File file : files) {
					if (file != null && file.exists()) {
						// n counts only files that were actually written. With three files where
						// the second is missing, the parts are named filedata0 and filedata1.
						writeFile(out, "filedata" + n, file);
						n++;
					}
				}
			}
			// 分类信息的图片
			if (bbsImags != null) {
				for (BbsImagBean bean : bbsImags) {
					File file = new File(bean.getFileName());
					if (file.exists()) {
						writeFile(out, "typeoption[" + bean.getIdentifier()
								+ "]", file);
					}
				}
			}
			// The closing boundary adds a trailing "--" to mark the end of the form.
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();
			// Any status other than 200, including redirects, is reported as a failed upload.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				buf.write(b, 0, len);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void writeField(DataOutputStream out, String name,
			String value) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("--").append(BOUNDARY).append(LINE_END);
		sb.append("Content-Disposition: form-data; name=\"").append(name)
				.append("\"").append(LINE_END);
		sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
		sb.append(LINE_END);
		// Each part is a boundary line, headers, a blank line, the value, then CRLF before the
		// next boundary.
		sb.append(value).append(LINE_END);
		out.write(sb.toString().getBytes("UTF-8"));
	}

	private static void writeFile(DataOutputStream out, String name, File file)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("--").append(BOUNDARY).append(LINE_END);
		sb.append("Content-Disposition: form-data; name=\"").append(name)
				.append("\"; filename=\"").append(file.getName()).append("\"")
				.append(LINE_END);
		// Every file is labelled image/jpeg, whatever its real format.
		sb.append("Content-Type: image/jpeg").append(LINE_END);
		sb.append(LINE_END);
		out.write(sb.toString().getBytes("UTF-8"));
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				out.write(b, 0, len);
			}
		} finally {
			in.close();
		}
		out.write(LINE_END.getBytes("UTF-8"));
	}
}
