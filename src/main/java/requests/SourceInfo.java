/*
 * Plain stand-in for the fused location client host: the identity of a client a request is made
 * for. DEFAULT is the empty list, meaning the calling app itself.
 */
package requests;

import java.util.Collections;
import java.util.List;

public final class SourceInfo {
    public static final List<SourceInfo> DEFAULT = Collections.emptyList();
}
