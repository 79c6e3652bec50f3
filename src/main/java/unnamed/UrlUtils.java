package unnamed;

import java.util.ArrayList;

public abstract class UrlUtils {
    public static int mode = 1;

    public static String emptyString() {
        return resolveString("");
    }

    public static ArrayList<String> hostList() {
        int capacity = 3;
        ArrayList<String> list = new ArrayList<>(capacity);
        String firstHost = resolveString("").replace("https://", "");
        list.add(firstHost);
        String secondHost = resolveString("").replace("https://", "");
        list.add(secondHost);
        String thirdHost = resolveString("").replace("https://", "");
        list.add(thirdHost);
        return list;
    }

    public static String resolveString(String s) {
        return NetworkUtils.resolve(s);
    }

    public static String defaultString() {
        return resolveString("");
    }

    public static String withPrefix(String str) {
        int i = mode;
        return resolveString(i != 1 && (i == 2 || i == 3) ? "" : "") + resolveString(str);
    }
}
