/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.cn.quanerel.baby.common;

public abstract class AbstractCommonBase {
}
