package top.zibin.luban;

/*
 * Stand-in for Luban's CompressionPredicate: apply(path) says whether that image is to be compressed.
 */

public interface CompressionPredicate {

    boolean apply(String path);
}
