/*
 * Builds a version string from base, the number in the embedded revision keyword and a fixed build
 * stamp in brackets; a null base becomes "null".
 */
package app.version;

import java.util.StringTokenizer;

import app.util.StringHelper;

public class VersionInfo {

    public static String getVersion(String base) {
        StringBuilder sb = new StringBuilder(String.valueOf(base)).append(".");
        // Takes the second token of the revision keyword, i.e. the revision number
        StringTokenizer st = new StringTokenizer("$Revision: 396 $", " ()");
        int i = 1;
        String last = null;
        while (st.hasMoreElements()) {
            last = st.nextToken();
            i--;
            if (i < 0) {
                break;
            }
        }
        // An unexpanded keyword forms a single token, so last is "$Revision$" and "beta" is used
        // instead.
        return StringHelper.appendTwoStrings(sb.append(last.equals("$Revision$")? "beta" : last).append(" [").append("2015.01.03").append("."), "21.13.42", "]");
    }
}
