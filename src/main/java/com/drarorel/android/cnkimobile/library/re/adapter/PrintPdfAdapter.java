/*
 * Feeds an existing file to the Android print framework as is. onLayout reports document-type info
 * with no page count, and onWrite copies the file's bytes into the destination descriptor. The
 * file path is fixed at construction. On success, onWrite reports all pages, whatever ranges were
 * requested.
 */
package com.drarorel.android.cnkimobile.library.re.adapter;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrintPdfAdapter extends PrintDocumentAdapter {

	private String mFilePath;
	
	public PrintPdfAdapter(String filePath){
		mFilePath = filePath;
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes,
			PrintAttributes newAttributes,
			CancellationSignal cancellationSignal,
			LayoutResultCallback callback, Bundle extras) {
		// Respond to cancellation request
		if (cancellationSignal.isCanceled()){
			// Cancellation is checked only here, before any info is built.
			callback.onLayoutCancelled();
			return;
		}
		
		PrintDocumentInfo info = new PrintDocumentInfo.Builder("name").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
		// Passing true marks the layout as changed.
		callback.onLayoutFinished(info, true);
		
	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
			CancellationSignal cancellationSignal,
			WriteResultCallback callback) {
		InputStream input = null;
        OutputStream output = null;
 
        try {
 
            // A missing file lands in the FileNotFoundException branch and is reported through
            // onWriteFailed with its message.
            input = new FileInputStream(mFilePath);
            output = new FileOutputStream(destination.getFileDescriptor());
 
            byte[] buf = new byte[1024];
            int bytesRead;
 
            // read returns -1 at end of file, so any non-positive count ends the copy.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
 
            // The requested pages array is ignored because the whole file was copied.
            callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
 
        } catch (FileNotFoundException ee) {
            ee.printStackTrace();
            callback.onWriteFailed(ee.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onWriteFailed(e.getMessage());
        } finally {
            // Each stream closes in its own try, so a failure closing output still lets input
            // close.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
	}

}
