/*
 * Groups marker annotations that declare no members and no retention, so by default the compiler
 * keeps them in class files but they are not readable through reflection at runtime.
 */
package app.marker;

public class Markers {
    public @interface Hidden { }
    public @interface Beta { }
    public @interface Stable { }
    public @interface Legacy { }
    public @interface Pinned { }
    public @interface Ignored { }
    public @interface Sealed { }
    public @interface Tracked { }
    public @interface Pooled { }
    public @interface Cached { }
    public @interface Traced { }
    public @interface Lazy { }
    public @interface Owned { }
    public @interface Shared { }
    public @interface Deferred { }
}
