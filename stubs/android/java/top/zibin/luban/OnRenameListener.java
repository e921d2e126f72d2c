// Stand-in for the Luban library (top.zibin.luban), which the registry does not serve.
package top.zibin.luban;

public interface OnRenameListener {
    /** The name (not the path) the compressed file gets. */
    String rename(String filePath);
}
