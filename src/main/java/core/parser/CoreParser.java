/*
 * Callback contract for a parsed server response, with separate entry points for single, list and
 * failure results.
 */
package core.parser;

import core.po.CoreDomain;

import java.util.List;

/**
 * 解析结果回调：data 为对象或字符串时调第一个，为数组时调第二个，失败时调 pareserError。
 */
public interface CoreParser<T> {

    void pareserAll(CoreDomain coreDomain, T t);

    void pareserAll(CoreDomain coreDomain, List<T> list);

    void pareserError(CoreDomain coreDomain, String msg);
}
