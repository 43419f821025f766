// Stand-in for Bugtags' options and their builder (taken and not used).
package com.bugtags.library;

public class BugtagsOptions {
    public static class Builder {
        public Builder trackingLocation(boolean track) { return this; }
        public Builder trackingCrashLog(boolean track) { return this; }
        public Builder trackingConsoleLog(boolean track) { return this; }
        public Builder trackingUserSteps(boolean track) { return this; }

        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
