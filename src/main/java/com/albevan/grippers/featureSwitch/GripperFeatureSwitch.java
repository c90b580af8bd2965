/*
 * Guice tells bindings of one type apart by this annotation. Runtime retention lets Guice read it.
 */
package com.albevan.grippers.featureSwitch;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binding annotation that selects the FeatureSwitch of one descriptor.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
public @interface GripperFeatureSwitch {

    // Guice compares annotations by their member values, so each descriptor forms its own binding
    // key.
    GripperFeatureSwitchDescriptor value();
}
