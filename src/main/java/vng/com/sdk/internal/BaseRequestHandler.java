/*
 * Fixes the four type arguments of RepositoryGroup for subclasses and adds no behaviour.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

public abstract class BaseRequestHandler extends RepositoryGroup<MetaAdEvent, HashMap<String, Object>, ReportTaskBase, RequestWrapper<ReportTaskBase>>
{
    public BaseRequestHandler() {

    }
}
