package com.drarorel.android.cnkimoble.message;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import org.apache.http.impl.client.DefaultHttpClient;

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

		private void uploadFile(String name, String identity, String type, String filename, String filetype) {
			new DefaultHttpClient();
		}
	}
}
