/*
 * Guice binding annotation, kept at runtime, that qualifies an injected field or constructor
 * parameter so its binding is told apart from unqualified ones.
 */
package com.albevan.vacuum.ui.toolbar;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
@BindingAnnotation
public @interface ToolbarDeviceSelection {
}
