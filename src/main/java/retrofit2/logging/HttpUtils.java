/*
 * Static helpers for logging HTTP traffic: they inflate gzip or zlib bodies into text,
 * pretty-print JSON and XML, and test a string for a percent-escape. Failures are absorbed rather
 * than thrown. The decompressors return null, while the formatters fall back to the input text, so
 * callers always get something printable from them.
 */
package retrofit2.logging;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ================================================
 * <工具类>
 * 处理json和xml
 */
public class HttpUtils {
    /**
     * 解压Gzip
     *
     * @param bytes
     * @param charset
     * @return
     */
    public static String decompressForGzip(byte[] bytes, String charset) {
        // Both streams are declared outside the try so the finally block can close them, even when
        // construction fails and one is still null.
        ByteArrayInputStream instream  = null;
        GZIPInputStream gzipIn = null;
        try {
            final byte[]            buffer = bytes;
            instream = new ByteArrayInputStream(buffer);
            gzipIn = new GZIPInputStream(instream,buffer.length);
            ByteArrayOutputStream total = new ByteArrayOutputStream();
            // Each read fills up to the compressed length, so a 100-byte input is inflated in
            // chunks of up to 100 bytes until read returns -1.
            byte buff[] = new byte[buffer.length];
            int  n;
            while (( n = gzipIn.read(buff)) != -1) {
              total.write(buff, 0, n);
            }
            // An unsupported charset throws UnsupportedEncodingException, which is an IOException,
            // so it is caught below and the method returns null.
            return total.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The gzip stream is closed before the array stream it wraps. closeQuietly tolerates
            // null for streams that were never built.
            HttpUtils.closeQuietly(gzipIn);
            HttpUtils.closeQuietly(instream);
        }
        return null;
    }
    /**
     * Swallows checked exceptions from close() but rethrows RuntimeException, so programming
     * errors still surface.
     */
    public static void closeQuietly(Closeable closeable){
        try{
            if (closeable!=null){
                closeable.close();
            }

        }catch (RuntimeException e){
            throw e;
        }catch (Exception e){

        }
    }


    /**
     * Gathers inflated bytes in a list and copies them into one exact-size array, or returns null
     * when the data is malformed.
     */
    public static byte[] decompressForZlib(byte[] b){

        Inflater decompresser = new Inflater();
        decompresser.setInput(b, 0, b.length);
        List<Byte> tempList = new ArrayList<Byte>();
        boolean next = true;
        boolean more = true;
        byte[] buf = null;
        while (next){
            try {
                // The loop ends once the stream is finished or no more output can be produced
                // from the given input, and then copies the collected bytes out.
                if (more && !decompresser.finished()){
                    buf = new byte[b.length];
                    int i = decompresser.inflate(buf);
                    for (int index = 0; index < i; index ++){
                        tempList.add(buf[index]);
                    }
                    // If inflate yields 0 bytes while the inflater is asking for more input, as
                    // with truncated data, the loop stops and returns the bytes inflated so far
                    // instead of failing.
                    more = i > 0 || !decompresser.needsInput();
                }else {
                    buf = new byte[tempList.size()];
                    for (int index = 0; index < buf.length; index++){
                        buf[index] = tempList.get(index);
                    }
                    next = false;
                }
            } catch (DataFormatException e) {
                e.printStackTrace();
                // Any bytes already inflated are discarded, so malformed input always yields null.
                buf = null;
                next = false;
            }
        }
        // Releases the Inflater's native resources. The instance cannot be used afterwards.
        decompresser.end();
        return buf;
    }

    /**
     * Returns null when the zlib data is malformed or the charset is unsupported.
     */
    public static String decompressToStringForZlib(byte[] b, String newCharset) {

        byte[] buf = decompressForZlib(b);
        if (buf == null) {
            return null;
        }

        String result = null;
        try {
            result = new String(buf,0,buf.length,newCharset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;

    }
    /**
     * 检测字符串中第一个 '%' 处是否为url编码
     *
     * @param source
     * @return
     */
    public static boolean hasUrlEncoded(String source) {
        // Only the first '%' with two characters after it decides the result: "a%2Fb" gives true,
        // and "50%zz%20" gives false because the scan stops at "%zz".
        boolean encoded = false;
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) == '%') {
                if (i + 2 < source.length()) {
                    char _1 = source.charAt(i + 1);
                    char _2 = source.charAt(i + 2);
                    if (isValidHexChar(_1) && isValidHexChar(_2)) {
                        encoded = true;
                    }
                    break;
                }
            }
        }

        return encoded;
    }

    public static String jsonFormat(String msg) {
        String message;
        // null and "" both produce the placeholder text.
        if (TextUtils.isEmpty(msg)) {
            return "Empty/Null json content";
        }
        try {
            msg = msg.trim();
            // The first character of the trimmed text picks object or array parsing, and the
            // output is indented by 4 spaces.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
                return message;
            }
            if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
                return message;
            }
        } catch (JSONException e) {

        }
        // Invalid JSON or other text comes back trimmed, not unchanged.
        return msg;
    }
    /**
     * <xml格式化>
     *
     * @param xmlText xml的node
     * @return
     */
    public static String xmlFormat(String xmlText) {
        if (TextUtils.isEmpty(xmlText)) {
            return "Empty/Null xml content";
        }
        String msg;
        try {
            StreamSource xmlInput = new StreamSource(new StringReader(xmlText));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance()
                    .newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer
                    .setOutputProperty(
                            "{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            msg = xmlOutput.getWriter().toString()
                    .replaceFirst(">", ">\n");
            return msg;
        } catch (TransformerException e) {

        }
        return xmlText;
    }
    /**
     * 判断是否为 Hex 字符
     *
     * @param c
     * @return
     */
    private static boolean isValidHexChar(char c) {
        // Accepts ASCII hex digits in either case only.
        return ('0' <= c && c <= '9')
                || ('a' <= c && c <= 'f')
                || ('A' <= c && c <= 'F');
    }

}
