package com.welvivel.smartdev.smart.attrs;

///Marker interface for RS485 serial port devices
public interface ISmartRs485Attr {
}
