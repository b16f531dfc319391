package app.text;

public class StringUtils {
    /**
     * <p>验证字符串是不是为空</p>
     *
     * @param cs the string to check, may be null
     * @return <code>true</code> if the string is null,
     * empty or whitespace only
     */
    public static boolean isBlank(String cs) {
        return cs == null || "".equals(cs.trim());
    }
}
