/*
 * Static helpers that upload one local file as multipart/form-data and report success as a
 * boolean. Both uploadFile overloads use Commons HttpClient and succeed only on HTTP 200 with a
 * body that trims to "true". The second overload also sends six text fields first, through
 * UTF8PostMethod. uploadFile3 writes the multipart body by hand over HttpURLConnection and treats
 * any 200 as success, whatever the body. Every method returns false when the file does not exist.
 */
package com.bralaren.huifeng.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * <pre>
 *   @ClassName: JGHttpUpload
 *   @Description: 图片上传工具类
 * </pre>
 */
public class JGHttpUpload {

	/**
	 * Milliseconds; used only for uploadFile3's connect and read timeouts.
	 */
	private static final int TIME_OUT = 100000000; // 超时时间
	private static final String CHARSET = "utf-8"; // 设置编码
	public static final String SUCCESS="1";
	public static final String FAILURE="0";
	private final static String TAG = "zs";

	/**
	 * 上传图片文件，服务端返回true时为成功
	 */
	public static boolean uploadFile(String realUpLoadPath,String url) {
		Log.i(TAG, "图片上传url:" + url);
		// Created before the try so the finally block can release it on every path.
		PostMethod filePost = new PostMethod(url);
		try {
			File upLoadFile = new File(realUpLoadPath);
			if (!upLoadFile.exists()) {
				return false;
			}

			// 通过以下方法可以模拟页面参数提交
			Log.i(TAG, "jpg:" + upLoadFile.getName());
			// The form field is named after the file itself, e.g. "a.jpg" is sent in a part named
			// "a.jpg".
			Part[] parts = { new FilePart(upLoadFile.getName(), upLoadFile) };

			filePost.setRequestEntity(new MultipartRequestEntity(parts,
					filePost.getParams()));
			HttpClient client = new HttpClient();
			// Only a 10,000 ms connect timeout is set on this client.
			client.getHttpConnectionManager().getParams()
					.setConnectionTimeout(10000);
			int status = client.executeMethod(filePost);
			Log.e(TAG, "结果码:" + status );
			if (status == HttpStatus.SC_OK) {
				String result=filePost.getResponseBodyAsString();
				Log.i(TAG, "图片上传返回码: " + result);
				if(TextUtils.isEmpty(result)){
					return false;
				}
				try{
					// parseBoolean is true only for "true", ignoring case, so bodies such as "1"
					// or "ok" count as failure.
					boolean flag=Boolean.parseBoolean(result.trim());
					if(!flag)return false;
				}catch(Exception e){
					return false;
				}
			} else {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// Releasing in finally returns the connection whether the upload succeeded, failed or
			// threw.
			filePost.releaseConnection();
		}

	}

    /**
     * 带登记信息上传图片文件，服务端返回true时为成功
     */
    public static boolean uploadFile(String realUpLoadPath,String url,
									 String registerDate,String billCode,String type,
									 String recSite,String cause,String registerMan) {
        Log.i(TAG, "图片上传url:" + url);
        // UTF8PostMethod reports utf-8 as the request charset instead of HttpClient's default.
        PostMethod filePost = new UTF8PostMethod(url);
        try {
            File upLoadFile = new File(realUpLoadPath);
            if (!upLoadFile.exists()) {
                return false;
            }

            // 通过以下方法可以模拟页面参数提交
            Log.i(TAG, "jpg:" + upLoadFile.getName());
            // The text fields go before the file part, in this order, each encoded as utf-8.
            Part[] parts = { new StringPart("registerDate",registerDate,CHARSET),
					        new StringPart("billCode",billCode,CHARSET),
					        new StringPart("type",type,CHARSET),
					        new StringPart("recSite",recSite,CHARSET),
					        new StringPart("cause",cause,CHARSET),
					        new StringPart("registerMan",registerMan,CHARSET),
					        new FilePart(upLoadFile.getName(), upLoadFile) };

            MultipartRequestEntity entity=new MultipartRequestEntity(parts,
                    filePost.getParams());
			filePost.setRequestEntity(entity);
			Log.e(TAG,entity.getContentType() );
            HttpClient client = new HttpClient();
            client.getHttpConnectionManager().getParams()
                    .setConnectionTimeout(10000);
            int status = client.executeMethod(filePost);
            Log.i(TAG, "结果码:" + status );
            if (status == HttpStatus.SC_OK) {
                String result=filePost.getResponseBodyAsString();
                Log.i(TAG, "图片上传返回码: " + result);
                if(TextUtils.isEmpty(result)){
                    return false;
                }
                try{
                    boolean flag=Boolean.parseBoolean(result.trim());
                    if(!flag)return false;
                }catch(Exception e){
                    return false;
                }
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            filePost.releaseConnection();
        }

    }

	/**
	 * 用HttpURLConnection手动拼装multipart请求上传文件
	 */
	public static boolean uploadFile3(String realUpLoadPath,String url) {
		// A random UUID boundary is very unlikely to occur inside the file bytes.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";
		try {
			URL realurl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) realurl.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true); // 允许输入
			conn.setDoOutput(true); // 允许输出
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			// The boundary in this header must match the one written into the body below.
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
			File file=new File(realUpLoadPath);
			if(!file.exists()){
				return false;
			}
			OutputStream os=conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);

			StringBuffer sb = new StringBuffer();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);
			// The field name is fixed as "img" here, unlike uploadFile, which uses the file name.
			sb.append("Content-Disposition: form-data; name=\"img\"; filename=\"" + file.getName() + "\"" + LINE_END);
			sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes());

			InputStream is = new FileInputStream(file);
			try {
				// The file is streamed in 1024-byte chunks instead of being loaded whole.
				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
			} finally {
				is.close();
			}
			dos.write(LINE_END.getBytes());
			// A CRLF ends the file data, then "--" + boundary + "--" closes the multipart body.
			byte[] end=(PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
			dos.write(end);
			dos.flush();

			// getResponseCode completes the request and blocks until the status line arrives.
			int res = conn.getResponseCode();
			Log.e(TAG, "response code:" + res);
			if (res == 200) {
				return true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * PostMethod that reports utf-8 as its request charset, so HttpClient encodes with it rather
	 * than its default.
	 */
	public static class UTF8PostMethod extends PostMethod {  
		  
        public UTF8PostMethod(String url) {   
            super(url);   
        }   
     
       @Override  
        public String getRequestCharSet() {
           return CHARSET;
        }   
    }
}
