/*
 * Declares five operations, each taking one int, for an appliance to implement.
 */
package com.welvivel.smartdev.smart.attrs;

public interface ISmartSmallApplianceAttr {

    void changeVolumeForRevised(final int value);

    void doSwitchOnOff(final int value);

    void executeTargetCommand(final int extra);

    void switchToTargetMultiMedia(final int value);

    void switchToTargetResource(final int sourceId);
}
