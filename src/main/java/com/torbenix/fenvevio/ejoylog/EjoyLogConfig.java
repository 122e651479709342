package com.torbenix.fenvevio.ejoylog;

/**
 * Where EjoyLog keeps its files: a "fenvevio_log" folder under the given path.
 */
public class EjoyLogConfig {
    final String path;

    private EjoyLogConfig(String path) {
        this.path = path;
    }

    public static class Builder {
        private String path;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public EjoyLogConfig build() {
            return new EjoyLogConfig(path);
        }
    }
}
