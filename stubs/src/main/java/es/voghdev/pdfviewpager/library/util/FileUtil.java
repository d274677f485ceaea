// Stand-in for es.voghdev.pdfviewpager: file name helper for downloaded PDFs.
package es.voghdev.pdfviewpager.library.util;

import android.net.Uri;

public class FileUtil {

    public static String extractFileNameFromURL(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = Integer.toHexString(url.hashCode()) + ".pdf";
        }
        return name;
    }
}
