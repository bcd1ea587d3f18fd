/*
 * Builds a path by joining the string form of each part with slashes, and toString returns that
 * text unchanged.
 */
package net.jalvovia;

public class UrlPath {
  private String path;

  private UrlPath(String path) {
    this.path = path;
  }

  public static UrlPath join(Object... parts) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < parts.length; i++) {
      sb.append(parts[i].toString());
      // The separator goes only between parts, so join("a", 7) gives "a/7" with no trailing slash.
      if (i < (parts.length - 1)) {
        sb.append("/");
      }
    }
    return new UrlPath(sb.toString());
  }

  @Override
  public String toString() {
    return path;
  }
}
