/*
 * Compares dotted version strings by packing each into an int with two decimal digits per segment,
 * padded to four segments so versions with different segment counts line up.
 */
package com.galmetra.android.defaults.activity.me.util;

public class VersionUtil {

    /**
     * <p>Comment：对两个版本号进行转换之后再进行比较</p>
     * @param clientVersion 客户端版本号
     * @param newVersion  新版本号
     * @return 客户端版本号小于新版本号返回true,否则返回false
     */
    public static boolean checkHasUpdate(String clientVersion, String newVersion) {
        int currentVersionCode = getAppClientVersionInt(clientVersion);
        int newVersionCode = getAppClientVersionInt(newVersion);

        return currentVersionCode < newVersionCode;
    }

    /**
     * 得到String类型客户端版本号所对应的int类型转换后的版本号（补齐到四段）
     */
    public static int getAppClientVersionInt(String clientVersion) {
        int appClientVersionInt = (int) (getClientVersionInt(clientVersion) * Math.pow(10, 2 * (4
                - clientVersion.split("\\.").length)));

        return appClientVersionInt;
    }

    /**
     * 将x.x.x格式的版本号转换为int，每一段占两位十进制数
     */
    public static int getClientVersionInt(String clientVersion) {
        double clientVersionInt = 0;
        String[] strArr = clientVersion.split("\\.");
        for (int i = 0; i < strArr.length; i++) {
            // Each segment must parse as an int or NumberFormatException is thrown, and segments
            // only stay apart while each is below 100.
            int segment = Integer.parseInt(strArr[i]);
            clientVersionInt = clientVersionInt + (segment * Math.pow(10, 2 * (strArr.length - (i + 1))));
        }

        return (int) clientVersionInt;
    }

}
