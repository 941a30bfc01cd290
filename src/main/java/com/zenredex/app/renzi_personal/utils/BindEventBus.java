/*
 * Marker annotation with no members, usable on types and kept at runtime so reflection can find
 * it.
 */
package com.zenredex.app.renzi_personal.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindEventBus { }
