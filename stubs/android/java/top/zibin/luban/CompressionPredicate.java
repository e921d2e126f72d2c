// Stand-in for the Luban library (top.zibin.luban), which the registry does not serve.
package top.zibin.luban;

public interface CompressionPredicate {
    /** false: the file is handed back as it is. */
    boolean apply(String path);
}
