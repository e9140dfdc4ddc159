package com.drarorel.android.cnkimoble.message;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FileUpload {
	
	public void doUpload(String name, String identity, String type, String filename, String filetype,CountingHttpEntity.ProgressListener listener){
		// A new task is started on every call. execute must be called on the main thread, and the
		// argument order must match the indexes read in doInBackground.
		new FileUploadAsyncTask(listener).execute(name,identity,type,filename,filetype);
	}
	
	@SuppressLint("NewApi")
	public class FileUploadAsyncTask extends AsyncTask<String, Integer, String> {

		public final CountingHttpEntity.ProgressListener listener;

		public FileUploadAsyncTask(CountingHttpEntity.ProgressListener listener) {
			this.listener = listener;
		}

		@Override
		protected String doInBackground(String... params) {
			// Parameter order: name, identity, type, filename, filetype.
			uploadFile(params[0],params[1],params[2],params[3],params[4]);
			// The task result is always null.
			return null;
		}

		/**
		 * Posts the file as a multipart form to the address given as type, the user's name and token
		 * as the headers that the downloads from the same host carry; the listener gets the size, the
		 * bytes sent, then the status and the answer's body (-1 and null when nothing came back).
		 */
		private void uploadFile(String name, String identity, String type, String filename, String filetype) {
			int status = -1;
			String result = null;
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpPost post = new HttpPost(type);
				post.addHeader("UserName", name);
				post.addHeader("UserToken", identity);
				HttpEntity entity = MultipartEntityBuilder.create().addTextBody("filetype", filetype)
						.addBinaryBody("file", new File(filename)).build();
				listener.transferBegin((int) entity.getContentLength());
				post.setEntity(new CountingHttpEntity(entity, listener));
				HttpResponse response = client.execute(post);
				status = response.getStatusLine().getStatusCode();
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			listener.transferEnd(status, result);
		}
	}
}
