/*
 * Builds and edits a file path string in place and keeps it normalized: each run of separators
 * collapses to one, and a trailing separator is dropped unless the path is just the root. resolve
 * and append join new text after the current path with one separator, while parent and
 * normalizedPath drop the last segment, the first into a new FilePath and the second into a
 * string. equals compares the normalized text against another FilePath or a plain String.
 */
package cn.melbenex.sdk.storage2;

import android.text.TextUtils;

import java.io.File;

public class FilePath {

    protected StringBuilder path = new StringBuilder();
    private StringBuilder rawPath = new StringBuilder();
    /**
     * True only when the normalized path is exactly the root separator; appendPath reads it to
     * avoid doubling that separator, so "/" plus "b" gives "/b".
     */
    private boolean trailingSeparator;

    public FilePath(String path) {

        if (!TextUtils.isEmpty(path)) {
            this.path.append(path);
            normalize();
        }
    }

    public FilePath(FilePath path) {
        this.path.append(path.path);
        this.trailingSeparator = path.trailingSeparator;
    }

    private boolean endsWithSeparator(StringBuilder path) {
        return path.length() > 0 && path.length() - 1 == path.lastIndexOf(File.separator);
    }

    /**
     * Cuts from the last separator to the end, in place: "/a/b" gives "/a" and "a/b" gives "a". A
     * path with no separator, such as "b", becomes empty, while an empty path or the bare root is
     * left unchanged.
     */
    private StringBuilder trimLastSegment(StringBuilder path) {

        final int len = path.length();
        int start = 0;
        boolean isEmpty = (len == 0);
        boolean isRoot = (len == 1 && File.separatorChar == path.charAt(0));

        if (!isEmpty && !isRoot) {

            start = len - 1;
            for (int i = start; i >= 0; i--) {
                if (path.charAt(i) == File.separatorChar && i != start) {
                    start = i;
                    break;
                }
            }

            // No separator was found before the last character, so the whole text is the last
            // segment and is removed.
            if (start == len - 1) {
                start = 0;
            }

            path.delete(start, len);
        }

        return path;
    }

    /**
     * Appends this path onto other and then adopts the combined builder, so the argument ends up
     * in front.
     */
    private FilePath copyFrom(FilePath other) {
        other.join(this);
        this.path = other.path;
        this.trailingSeparator = other.trailingSeparator;
        return this;
    }

    private FilePath appendPath(StringBuilder new_path) {

        if (new_path != null && new_path.length() != 0) {

            // A separator is inserted only when neither side supplies one and this path is not
            // empty. "a" plus "b" gives "a/b"; "" plus "b" gives "b".
            if (this.path.length() > 0 && !trailingSeparator && new_path.charAt(0) != File.separatorChar) {
                this.path.append(File.separator);
            }

            this.path.append(new_path);
            normalize();
        }

        return this;
    }

    /**
     * Scans from right to left and keeps only the rightmost separator of each run, so "a//b///c"
     * becomes "a/b/c". It then cuts a trailing separator unless the whole path is "/", the only
     * case that leaves trailingSeparator true.
     */
    private void normalize() {

        boolean first_slash = true;

        for (int i = this.path.length() - 1; i >= 0; i--) {

            char ch = this.path.charAt(i);
            if (ch == File.separatorChar && first_slash) {
                first_slash = false;
                continue;
            }

            if (ch == File.separatorChar) {
                this.path.deleteCharAt(i);
            } else {
                first_slash = true;
            }
        }

        trailingSeparator = endsWithSeparator(this.path);
        if (trailingSeparator && this.path.length() > 1) {
            this.path.deleteCharAt(path.length() - 1);
            trailingSeparator = false;
        }
    }

    private FilePath removeLastSegment() {
        trimLastSegment(this.path);
        return this;
    }

    public FilePath clear() {

        if (this.path.length() > 0) {
            this.path.delete(0, this.path.length());
            trailingSeparator = false;
        }
        return this;
    }

    public FilePath join(FilePath other) {
        return appendPath(other.path);
    }

    /**
     * Replaces the whole path with the normalized form of the given text.
     */
    public FilePath setPath(String path) {

        clear();
        resolve(path);
        normalize();
        return this;
    }

    /**
     * Unlike resolve(String), this makes the argument the leading part: a FilePath "b" resolved
     * with "/a" becomes "/a/b". The work happens on a copy, so other itself is unchanged.
     */
    public FilePath resolve(FilePath other) {

        FilePath path = new FilePath(other);
        return copyFrom(path);
    }

    /**
     * Appends the text after this path, adding a separator only when needed, and then normalizes
     * the whole result: "/a" resolved with "b//c/" gives "/a/b/c".
     */
    public FilePath resolve(String new_path) {

        if (this.rawPath == null) {
            this.rawPath = new StringBuilder(new_path);
        } else {
            this.rawPath.delete(0, this.rawPath.length()).append(new_path);
        }

        StringBuilder sb = new StringBuilder(new_path);
        return appendPath(sb);
    }

    /**
     * Returns the text before the last segment, working on a copy so this path is untouched:
     * "/data/x/log.db" gives "/data/x".
     */
    public String normalizedPath() {

        if (path.length() == 0) {
            return "";
        }

        StringBuilder last = new StringBuilder(path);
        return trimLastSegment(last).toString();
    }

    /**
     * Applies the same trimming as normalizedPath but returns a new FilePath.
     */
    public FilePath parent() {
        return new FilePath(this).removeLastSegment();
    }

    /**
     * Normalizes the piece on its own first; a null or empty string adds nothing because the new
     * FilePath stays empty.
     */
    public FilePath append(String new_path) {
        FilePath path = new FilePath(new_path);
        return join(path);
    }

    /**
     * Compares the stored normalized text, so a String matches only when it is already normalized:
     * FilePath "a//b" equals "a/b" but not "a//b".
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        String path1 = "";
        String path2 = "";
        if (obj instanceof String) {
            path1 = toString();
            path2 = (String) obj;

        } else if (obj instanceof FilePath) {
            path1 = toString();
            path2 = ((FilePath) obj).toString();
        } else {
            return false;
        }

        return (path1.equals(path2));
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
