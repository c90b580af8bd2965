/*
 * Builds an instance of the GripperFeatureSwitch annotation at runtime for a given descriptor. It
 * can be held or compared like one the JVM creates for an annotated element. Its equals, hashCode,
 * toString and annotationType follow the java.lang.annotation.Annotation rules for a single member
 * named value.
 */
package com.albevan.grippers.featureSwitch;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.lang.annotation.Annotation;

public final class GripperFeatureSwitchImpl implements GripperFeatureSwitch, Serializable {

    private final GripperFeatureSwitchDescriptor _gripperFeatureSwitchDescriptor;

    public GripperFeatureSwitchImpl(GripperFeatureSwitchDescriptor gripperFeatureSwitchDescriptor) {
        // A null descriptor is rejected here with a NullPointerException, so the later methods can
        // dereference it without checking.
        _gripperFeatureSwitchDescriptor = Preconditions.checkNotNull(gripperFeatureSwitchDescriptor, "gripperFeatureSwitchDescriptor is null");
    }

    @Override
    public int hashCode() {
        return (127 * "value".hashCode()) ^ _gripperFeatureSwitchDescriptor.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        // Any GripperFeatureSwitch counts, including one the JVM creates, so the comparison goes
        // through value() rather than the concrete class.
        if (!(object instanceof GripperFeatureSwitch)) {
            return false;
        }

        GripperFeatureSwitch other = (GripperFeatureSwitch) object;
        return _gripperFeatureSwitchDescriptor.equals(other.value());
    }

    @Override
    public String toString() {
        return "@" + GripperFeatureSwitch.class.getName() + "(value=" + _gripperFeatureSwitchDescriptor.name() + ")";
    }

    @Override
    public GripperFeatureSwitchDescriptor value() {
        return _gripperFeatureSwitchDescriptor;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return GripperFeatureSwitch.class;
    }

}
