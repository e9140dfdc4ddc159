/*
 * Uploads files to a server as hand-built multipart/form-data POST requests over
 * HttpURLConnection, and parses each JSON reply with Gson into a FileUploadResult. httpUpload
 * sends one request per file. It writes any text parameters first, then the single file part, then
 * the closing marker, and only then reads the status and body. The static Rx entry points first
 * ask UcService for an upload URL. Inside flatMap they compress each local image through
 * ImageCompressUtil, give it a random name and pass it to the instance upload methods.
 */
package com.galmetra.android.defaults.activity.app.utils;

import com.google.gson.Gson;
import com.galmetra.android.defaults.activity.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.activity.app.business.domain.FormFile;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.uc.api.UcService;
import com.galmetra.android.mc.file.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.functions.Func1;
import rx.Observable;

public class FileUploadUtil {

	/**
	 * Used both as the Charset request header and to encode every header and parameter string
	 * written into the body.
	 */
	private final String	UTF_8			= "UTF-8";																																													//设置请求的编码格式
	/**
	 * Announced in the Content-Type header by getHttpClient and also written into the part
	 * delimiters and the closing marker by the send methods, so these places change together.
	 */
	private final String	BOUNDARY		= "---7d4a6d158c9";																																												// 分隔线
	public static final String	IMAGE_TYPE		= "image/*";
	/**
	 * Part Content-Type used by every static upload entry point.
	 */
	public static final String	FILE_TYPE		= "application/octet-stream";	// 二进制流数据（如常见的文件下载）
	public static final String	MUTI_TYPE		= "mutiType";

	/**
	 * Only configures the connection; HttpURLConnection connects implicitly when httpUpload first
	 * asks for its output stream.
	 */
	private HttpURLConnection getHttpClient(String url) throws Exception {
		URL urlObj = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
		// 允许从服务器读取数据。
		conn.setDoInput(true);
		// 允许向服务器写入数据。
		conn.setDoOutput(true);
		// 指定是否允许缓存，Post请求不能使用缓存
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		// 设定连接的方式是长连接
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", UTF_8);
		// 设置内容类型及分隔线
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		return conn;
	}

	/**
	 * 方法说明：获取http返回的实体数据
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	private static byte[] getResultData(InputStream is) throws IOException {
		// Reads 512 bytes at a time until end of stream, so the whole response body is held in
		// memory. An empty body yields a zero-length array, not null.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[512];
		int readcount;
		while ((readcount = is.read(buff)) != -1) {
			baos.write(buff, 0, readcount);
		}
		return baos.toByteArray();
	}

	/**
	 * post请求的方式上传文件和参数
	 * 
	 * @param urlStr 上传的url路径
	 * @param params 参数集合
	 * @param file 需要上传的文件
	 * @return 返回请求的结果
	 */
	private byte[] httpUpload(String urlStr, Map<String, String> params, FormFile file) {
		// A null URL returns null before any connection is made, the same value callers get for an
		// I/O error or a non-200 status.
		if (urlStr == null) {
			return null;
		}
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			// The order is fixed: text parameters, then the file part, then the closing marker.
			// The response code is read only after the flush completes the request.
			conn = this.getHttpClient(urlStr);
			os = conn.getOutputStream();
			// 组拼参数
			this.sendUploadParameters(os, params);
			// 组拼文件
			this.sendFilesData(os, file);

			byte[] endData = ("-----" + BOUNDARY + "--\r\n").getBytes(UTF_8);
			// 请求结束标志
			os.write(endData);
			os.flush();

			// Only status 200 counts as success; any other code, including 201 or 204, returns
			// null without reading the body.
			int resultCode = conn.getResponseCode();
			if (resultCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				return getResultData(is);
			}
			return null;
		} catch (Exception e) {
			// Any exception, such as a malformed URL, a refused connection or a failed write,
			// becomes null, so callers cannot tell the causes apart.
			return null;
		} finally {
			// Runs on every return path, including the successful one after getResultData has
			// already copied the body.
			releaseResource(conn, os, is);
		}
	}

	/**
	 * 方法说明：释放资源
	 * 
	 * @param conn
	 * @param os
	 * @param is
	 */
	private void releaseResource(HttpURLConnection conn, OutputStream os, InputStream is) {
		// Each step sits in its own try so that a null stream or a failing close does not skip the
		// later steps. The input stream stays null on non-200 paths, and disconnect is still
		// attempted.
		try {
			os.close();
		} catch (Exception e) {
		}
		try {
			is.close();
		} catch (Exception e) {
		}
		try {
			conn.disconnect();
		} catch (Exception e) {
		}
	}

	/**
	 * 方法说明：往服务器上传文件
	 * 
	 * @param os
	 * @param file
	 * @throws Exception
	 */
	private void sendFilesData(OutputStream os, FormFile file) throws Exception {
		// A null file writes no part, so the request carries only the parameters and the closing
		// marker.
		if (file == null) {
			return;
		}
		// Builds the part headers: Content-Disposition with the form field name and file name,
		// then the part Content-Type, then a blank line that separates the headers from the raw
		// bytes.
		StringBuilder fileExplain = new StringBuilder();

		fileExplain.append("Content-Disposition: form-data;");
		fileExplain.append("name=\"");
		fileExplain.append(file.getFormName());
		fileExplain.append("\";");
		fileExplain.append("filename=\"");
		fileExplain.append(file.getFileName());
		fileExplain.append("\"");
		fileExplain.append("\r\n");

		fileExplain.append("Content-Type: ");
		fileExplain.append(file.getContentType());
		fileExplain.append("\r\n\r\n");
		// 字符格式
		os.write(("-----" + BOUNDARY + "\r\n" + fileExplain.toString()).getBytes(UTF_8));

		// A byte[] is written whole. An InputStream is copied in 512-byte chunks to its end and is
		// not closed here. Any other object is sent as its toString() in UTF-8. The static entry
		// points always pass the stream from compressImage, so they take the stream branch.
		if (file.getData() instanceof byte[]) {
			byte[] data = (byte[]) file.getData();
			os.write(data, 0, data.length);
		} else if (file.getData() instanceof InputStream) {
			byte[] buff = new byte[512];
			int readcount;
			InputStream in = (InputStream) file.getData();
			while ((readcount = in.read(buff)) != -1) {
				os.write(buff, 0, readcount);
			}
		}
		else {
			byte[] data = file.getData().toString().getBytes(UTF_8);
			os.write(data, 0, data.length);
		}

		// Ends the part content before the closing marker written by httpUpload.
		os.write("\r\n".getBytes());
	}

	/**
	 * 方法说明:组拼文件参数
	 * 
	 * @param os
	 * @param params
	 * @throws Exception
	 */
	private void sendUploadParameters(OutputStream os, Map<String, String> params) throws Exception {
		// A null map writes nothing; an empty map writes a zero-length array.
		if (params == null) {
			return;
		}
		StringBuilder formContent = new StringBuilder();
		// Writes one part per entry in the map's iteration order, all collected and written once.
		// For example {"a":"1"} gives the delimiter line, Content-Disposition: form-data;
		// name="a", a blank line, then 1 and CRLF.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			formContent.append("--").append(BOUNDARY).append("\r\n");
			formContent.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
			formContent.append(entry.getValue());
			formContent.append("\r\n");
		}
		os.write(formContent.toString().getBytes(UTF_8));
	}

	/**
	 * Fetches the upload URL with flag true. It compresses the image and names it as the dashless
	 * random UUID (32 hex characters) plus the original file's extension. It then posts it under
	 * form field "file".
	 */
	public static Observable<FileUploadResult> upLoadGetFileResult(final String localPath) {
		UcService ucService = ServiceManager.getService(UcService.class);
		return ucService.getImgUploadUrl(true).flatMap(new Func1<String, Observable<FileUploadResult>>() {
			@Override
			public Observable<FileUploadResult> call(String url) {
				// 根据上传文件类型实例化
				FormFile file = new FormFile();
				File imgFile = null;
				// 压缩上传
				InputStream input = ImageCompressUtil.compressImage(localPath);
				file.setData(input);
				imgFile = new File(localPath);

				// 图片类型名称
				file.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "."
						+ FileUtil.getExtensionName(imgFile.getName()));
				file.setFormName("file");
				file.setContentType(FILE_TYPE);

				// The upload runs synchronously inside flatMap, on whichever thread emits the URL.
				// The single emitted item is null when the upload or JSON parsing fails.
				return Observable.just(new FileUploadUtil().upLoadGetFileResult(url, file));
			}
		});
	}
	
	/**
	 * Fetches one URL and reuses it for every path, uploading one file at a time in list order. A
	 * failed upload adds null at that position instead of stopping, so the result size equals the
	 * input size; an empty list emits an empty list.
	 */
	public static Observable<List<FileUploadResult>> upLoadGetFileResultList(final List<String> localPaths) {
		UcService ucService = ServiceManager.getService(UcService.class);
		return ucService.getImgUploadUrl(true).flatMap(new Func1<String, Observable<List<FileUploadResult>>>() {
			@Override
			public Observable<List<FileUploadResult>> call(String url) {
				List<FileUploadResult> result = new ArrayList<FileUploadResult>();

				for(int i=0;i<localPaths.size();i++){
					FormFile file = new FormFile();
					String localPath = localPaths.get(i);
					InputStream input = ImageCompressUtil.compressImage(localPath);
					file.setData(input);
					// 根据上传文件类型实例化
					File imgFile = null;
					// 压缩上传					
					imgFile = new File(localPath);
					// 图片类型名称
					file.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "."
							+ FileUtil.getExtensionName(imgFile.getName()));
					file.setFormName("file");
					file.setContentType(FILE_TYPE);
					result.add(new FileUploadUtil().upLoadGetFileResult(url, file));
				}

				return Observable.just(result);
			}
		});
	}
	
	
	// 上传图片墙
	public static Observable<List<FileUploadResult>> upLoadPhotoWallGetFileResultList(final List<String> localPaths, final boolean isCompressed) {
		UcService ucService = ServiceManager.getService(UcService.class);
		// Same loop as upLoadGetFileResultList, but passes isCompressed to getImgUploadUrl. Every
		// image still goes through compressImage whatever the flag is.
		return ucService.getImgUploadUrl(isCompressed).flatMap(new Func1<String, Observable<List<FileUploadResult>>>() {
			@Override
			public Observable<List<FileUploadResult>> call(String url) {
				List<FileUploadResult> result = new ArrayList<FileUploadResult>();

				for(int i=0;i<localPaths.size();i++){
					FormFile file = new FormFile();
					String localPath = localPaths.get(i);
					InputStream input = ImageCompressUtil.compressImage(localPath);
					file.setData(input);
					// 根据上传文件类型实例化
					File imgFile = null;
					// 压缩上传					
					imgFile = new File(localPath);
					// 图片类型名称
					file.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "."
							+ FileUtil.getExtensionName(imgFile.getName()));
					file.setFormName("file");
					file.setContentType(FILE_TYPE);
					result.add(new FileUploadUtil().upLoadGetFileResult(url, file));
				}

				return Observable.just(result);
			}
		});
	}

	public static Observable<FileUploadResult> upLoadSignGetFileResult(final String localPath) {
		UcService ucService = ServiceManager.getService(UcService.class);
		// Same steps as the single upload, but requests the upload URL with flag false.
		return ucService.getImgUploadUrl(false).flatMap(new Func1<String, Observable<FileUploadResult>>() {
			@Override
			public Observable<FileUploadResult> call(String url) {
				// 根据上传文件类型实例化
				FormFile file = new FormFile();
				File imgFile = null;
				// 压缩上传
				InputStream input = ImageCompressUtil.compressImage(localPath);
				file.setData(input);
				imgFile = new File(localPath);

				// 图片类型名称
				file.setFileName(UUID.randomUUID().toString().replaceAll("-", "") + "."
						+ FileUtil.getExtensionName(imgFile.getName()));
				file.setFormName("file");
				file.setContentType(FILE_TYPE);

				return Observable.just(new FileUploadUtil().upLoadGetFileResult(url, file));
			}
		});
	}

	/**
	 * 上传多个文件
	 * 
	 * @param baseUrl
	 * @param formFiles
	 * @return
	 */
	public List<String> upLoadGetFileId(String baseUrl, List<FormFile> formFiles) {
		// Returns null for null or empty input, and returns null at the first failed upload,
		// discarding ids already collected. Unparsable replies are skipped, so the list can be
		// shorter than the input.
		if (formFiles == null || formFiles.size() == 0) {
			return null;
		}

		List<String> uploadResultList = new ArrayList<String>();
		//多个文件一个一个上传
		FileUploadResult result = null;
		for (int i = 0; i < formFiles.size(); i++) {
			byte[] resultData = this.httpUpload(baseUrl, null, formFiles.get(i));
			if (resultData == null) {
				return null;
			} else {
				try {
					String str = new String(resultData, UTF_8);
					Gson gson = new Gson();
					result = gson.fromJson(str, FileUploadResult.class);
					if (result != null) {
						uploadResultList.add(result.getStoredFileId());
					}
				} catch (Exception e) {
				}
			}
		}
		return uploadResultList;
	}
	
	
	/**
	 * 上传多个文件
	 * 
	 * @param baseUrl
	 * @param formFiles
	 * @return
	 */
public List<String> upLoadGetFileUrl(String baseUrl, List<FormFile> formFiles) {
		// Same loop and failure rules as upLoadGetFileId, but collects getSignedUrl from each
		// reply.
		if (formFiles == null || formFiles.size() == 0) {
			return null;
		}

		List<String> uploadResultList = new ArrayList<String>();
		//多个文件一个一个上传
		FileUploadResult result = null;
		for (int i = 0; i < formFiles.size(); i++) {
			byte[] resultData = this.httpUpload(baseUrl, null, formFiles.get(i));
			if (resultData == null) {
				return null;
			} else {
				try {
					String str = new String(resultData, UTF_8);
					Gson gson = new Gson();
					result = gson.fromJson(str, FileUploadResult.class);
					if (result != null) {
						uploadResultList.add(result.getSignedUrl());
					}
				} catch (Exception e) {
				}
			}
		}
		return uploadResultList;
	}

	/**
	 * Returns null for a null file, a transport failure, a non-200 status or unparsable JSON. Gson
	 * also returns null for an empty body.
	 */
	public FileUploadResult upLoadGetFileResult(String baseUrl, FormFile formFiles) {
		if (formFiles == null) {
			return null;
		}

		byte[] resultData = this.httpUpload(baseUrl, null, formFiles);
		if (resultData == null) {
			return null;
		} else {
			FileUploadResult result = null;
			try {
				String str = new String(resultData, UTF_8);
				Gson gson = new Gson();
				result = gson.fromJson(str, FileUploadResult.class);
			} catch (Exception e) {
			}
			return result;
		}
	}

	/**
	 * Collects whole FileUploadResult objects under the same rules: null on the first failed
	 * upload, and unparsable replies skipped.
	 */
	public List<FileUploadResult> upLoadGetFileResult(String baseUrl, List<FormFile> formFiles) {
		if (formFiles == null || formFiles.size() == 0) {
			return null;
		}

		List<FileUploadResult> results = new ArrayList<FileUploadResult>();
		// 多个文件一个一个上传
		FileUploadResult result = null;
		for (int i = 0; i < formFiles.size(); i++) {
			byte[] resultData = this.httpUpload(baseUrl, null, formFiles.get(i));
			if (resultData == null) {
				return null;
			} else {
				try {
					String str = new String(resultData, UTF_8);
					Gson gson = new Gson();
					result = gson.fromJson(str, FileUploadResult.class);
					if (result != null) {
						results.add(result);
					}
				} catch (Exception e) {
				}
			}
		}
		return results;
	}
}
