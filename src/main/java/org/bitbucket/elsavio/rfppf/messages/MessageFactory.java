/*
 * Turns raw protocol frames into typed message objects, and creates message instances from a
 * Class. The two CreateMessage overloads strip the package from the class's name and compare the
 * rest against a fixed list of names; one returns an empty message and the other passes a
 * caller-supplied builder, cast to the matching builder type. ParseReceiverMessage checks the
 * length and trailing checksum of an old-protocol receiver frame, picks a ReceiverMessage subclass
 * from its second byte and lets that subclass parse the whole frame. ParseMeshMessage and
 * ParseGatewayMessage first parse the frame into a generic RFMMessage or GatewayMessage, then use
 * its message type (and, for mesh frames, its version and sensor type) to pick a specialised
 * class, which re-parses the generic message's bytes. The class has no fields, so every call works
 * only on its own locals; the mesh and gateway parsers return an ErrorMessage instead of throwing.
 */
package org.bitbucket.elsavio.rfppf.messages;

import java.util.Arrays;

import org.bitbucket.elsavio.rfppf.common.ProtocolMessage;
import org.bitbucket.elsavio.rfppf.common.RFPPFHelper;
import org.bitbucket.elsavio.rfppf.messages.gprs.GPRSMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.GPRSMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayAcknowledgeMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayAcknowledgeMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayRPCRequestMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayRPCRequestMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayRPCResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayRPCResponseMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewaySendSMSMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewaySendSMSMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayWhoIAmMessage;
import org.bitbucket.elsavio.rfppf.messages.gprs.gateway.GatewayWhoIAmMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.MeshMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.MeshMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.MeshRSSIMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.MeshRSSIMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverAcknowledgeMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverAcknowledgeMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverConfigurationExternalVoltageMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverConfigurationExternalVoltageMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverConfigurationMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverConfigurationMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverConfigurationTemperatureMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverConfigurationTemperatureMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverConfigurationVoltageMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverConfigurationVoltageMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverGPSMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverGPSMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverInformativeMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverInformativeMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverModbusMeterMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverModbusMeterMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverModemVoltageMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverModemVoltageMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverPowerAlertMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverPowerAlertMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverSendSMSMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverSendSMSMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverTransientMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverTransientMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverWeightMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.ReceiverWeightMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagActivateMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagActivateMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAgroMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAgroMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAnalogCounterMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAnalogCounterMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAnalogMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAnalogMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAngleCalibrationMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAngleCalibrationMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAngleCalibrationRecalibrationMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAngleCalibrationRecalibrationMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAngleMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAngleMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAveragePulsesPerSecondMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagAveragePulsesPerSecondMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagCounterMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagCounterMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagDataMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagDistanceMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagDistanceMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolBinaryDataMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolBinaryDataMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolCO2Message;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolCO2MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolECMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolECMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolGPSMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolGPSMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolMAGMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolMAGMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolMoistureArrayMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolMoistureArrayMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolPHMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolPHMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolTemperatureArrayMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagExtendedProtocolTemperatureArrayMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagIButtonMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagIButtonMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagMagnetDetectionGPIO8Message;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagMagnetDetectionGPIO8MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagMovementAverageMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagMovementAverageMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagMovementMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagMovementMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagNoMovementMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagNoMovementMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagPeriodicMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagPeriodicMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagPressureMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagPressureMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagProductionMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagProductionMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagPushButtonGPIO8Message;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagPushButtonGPIO8MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagPushButtonGPIO9Message;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagPushButtonGPIO9MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagTemperatureMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagTemperatureMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagTemperatureRHMessage;
import org.bitbucket.elsavio.rfppf.messages.oldprotocol.TagTemperatureRHMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetRegisterRequestMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetRegisterRequestMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetRegisterResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetRegisterResponseMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetTimeRequestMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetTimeResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.GetTimeResponseMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.SetRegisterRequestMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.SetRegisterRequestMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.SetRegisterResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.SetRegisterResponseMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.TesterCommandMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.configuration.TesterCommandMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataOutMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataOutMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataRawInMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataRawInMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.DataSensorV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.AccelerometerSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.AccelerometerSensorMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.Analog3SensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.Analog3SensorMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.AnalogSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.AnalogSensorMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.AnalogSensorV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.AnalogSensorV2MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.BME280SensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.BME280SensorMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.DS18B20SensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.DS18B20SensorMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.DS18B20SensorV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.DS18B20SensorV2MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.GPIO16SensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.GPIO16SensorMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.GPIOSensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.GPIOSensorMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.GPIOSensorV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.GPIOSensorV2MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.SI7021SensorMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.SI7021SensorMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.SI7021SensorV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.data.sensors.SI7021SensorV2MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticBinaryMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticBinaryMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticChildrenListMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticChildrenListMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticGetShortAddressMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticGetShortAddressMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticGetShortAddressResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticGetShortAddressResponseMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticTestInfoMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.diagnostic.DiagnosticTestInfoMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.AssociationRequestEventMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.AssociationRequestEventMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.CheckInEventMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.CheckInEventMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.CheckInEventV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.CheckInEventV2MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.CheckOutEventMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.CheckOutEventMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.ErrorEventMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.ErrorEventMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.SchedulerExecutedEventMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.SchedulerExecutedEventMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.SchedulerExecutedEventV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.SchedulerExecutedEventV2MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.StatusEventMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.event.StatusEventMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.GetSchedulerRequestMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.GetSchedulerRequestMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.GetSchedulerRequestV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.GetSchedulerRequestV2MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.GetSchedulerResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.GetSchedulerResponseMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.GetSchedulerResponseV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.GetSchedulerResponseV2MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.SetSchedulerRequestMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.SetSchedulerRequestMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.SetSchedulerRequestV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.SetSchedulerRequestV2MessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.SetSchedulerResponseMessage;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.SetSchedulerResponseMessageBuilder;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.SetSchedulerResponseV2Message;
import org.bitbucket.elsavio.rfppf.messages.rfm.scheduler.SetSchedulerResponseV2MessageBuilder;

/**
 * Holds only static methods and no fields, so callers never create an instance and calls from
 * several threads share no state held by this class. The parse methods create their messages
 * through the first CreateMessage overload, so a message class the parsers can return must also
 * appear in that overload's name list.
 */
public class MessageFactory {
    // Matches on the class name without its package; returns null for unknown types
    public static ProtocolMessage CreateMessage(Class<?> MessageType){
        // The stripped name is getTypeName() with "package." removed. For example,
        // org.bitbucket.elsavio.rfppf.messages.rfm.RFMMessage gives "RFMMessage" once
        // "org.bitbucket.elsavio.rfppf.messages.rfm." is removed. The comparison ignores the
        // package, so a class with the same simple name from any package also matches. A nested
        // class keeps its "Outer$Inner" form and an array keeps its "[]", so neither can match any
        // entry. The stripped name is recomputed on every line, and since the names in the list
        // are distinct, at most one line can match.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("RFMMessage")) return new RFMMessage();
        // Diagnostic messages come next. Each entry returns a new, unparsed instance built with
        // the no-argument constructor; the caller fills it with Parse or by setting fields.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticMessage")) return new DiagnosticMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticBinaryMessage")) return new DiagnosticBinaryMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticTestInfoMessage")) return new DiagnosticTestInfoMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticGetShortAddressMessage")) return new DiagnosticGetShortAddressMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticGetShortAddressResponseMessage")) return new DiagnosticGetShortAddressResponseMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticChildrenListMessage")) return new DiagnosticChildrenListMessage();
        // Event messages follow. The plain and V2 forms are separate entries, because
        // ParseMeshMessage asks for one or the other depending on the generic message's version.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("AssociationRequestEventMessage")) return new AssociationRequestEventMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("CheckInEventMessage")) return new CheckInEventMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("CheckInEventV2Message")) return new CheckInEventV2Message();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("CheckOutEventMessage")) return new CheckOutEventMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("StatusEventMessage")) return new StatusEventMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ErrorEventMessage")) return new ErrorEventMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SchedulerExecutedEventMessage")) return new SchedulerExecutedEventMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SchedulerExecutedEventV2Message")) return new SchedulerExecutedEventV2Message();
        // These configuration request and response messages are the ones ParseMeshMessage asks for
        // under the Config message types.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetTimeRequestMessage")) return new GetTimeRequestMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetTimeResponseMessage")) return new GetTimeResponseMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetRegisterRequestMessage")) return new GetRegisterRequestMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetRegisterResponseMessage")) return new GetRegisterResponseMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetRegisterRequestMessage")) return new SetRegisterRequestMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetRegisterResponseMessage")) return new SetRegisterResponseMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TesterCommandMessage")) return new TesterCommandMessage();
        // DataRawInMessage and DataOutMessage are the targets of the DataRawIn and DataRawOut mesh
        // types.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DataRawInMessage")) return new DataRawInMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DataOutMessage")) return new DataOutMessage();
        // Sensor messages follow, in both their original and V2 forms. DataSensorMessage and
        // DataSensorV2Message are not in this list; ParseMeshMessage only calls their static
        // sensor-type readers and never asks this factory for an instance of either.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GPIOSensorMessage")) return new GPIOSensorMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GPIOSensorV2Message")) return new GPIOSensorV2Message();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GPIO16SensorMessage")) return new GPIO16SensorMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("AccelerometerSensorMessage")) return new AccelerometerSensorMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("AnalogSensorMessage")) return new AnalogSensorMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("AnalogSensorV2Message")) return new AnalogSensorV2Message();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("Analog3SensorMessage")) return new Analog3SensorMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("BME280SensorMessage")) return new BME280SensorMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DS18B20SensorMessage")) return new DS18B20SensorMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DS18B20SensorV2Message")) return new DS18B20SensorV2Message();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SI7021SensorMessage")) return new SI7021SensorMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SI7021SensorV2Message")) return new SI7021SensorV2Message();
        // Scheduler request and response messages, in original and V2 forms, are chosen by
        // ParseMeshMessage from the generic message's version.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetSchedulerRequestMessage")) return new GetSchedulerRequestMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetSchedulerResponseMessage")) return new GetSchedulerResponseMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetSchedulerRequestMessage")) return new SetSchedulerRequestMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetSchedulerResponseMessage")) return new SetSchedulerResponseMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetSchedulerRequestV2Message")) return new GetSchedulerRequestV2Message();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetSchedulerResponseV2Message")) return new GetSchedulerResponseV2Message();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetSchedulerRequestV2Message")) return new SetSchedulerRequestV2Message();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetSchedulerResponseV2Message")) return new SetSchedulerResponseV2Message();
        // Old-protocol receiver messages follow. The base ReceiverMessage and TagDataMessage are
        // not listed, because ParseReceiverMessage constructs those with new rather than through
        // this method; asking for either here returns null.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverAcknowledgeMessage")) return new ReceiverAcknowledgeMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverPowerAlertMessage")) return new ReceiverPowerAlertMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverInformativeMessage")) return new ReceiverInformativeMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverSendSMSMessage")) return new ReceiverSendSMSMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverTransientMessage")) return new ReceiverTransientMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverGPSMessage")) return new ReceiverGPSMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverModbusMeterMessage")) return new ReceiverModbusMeterMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverWeightMessage")) return new ReceiverWeightMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverModemVoltageMessage")) return new ReceiverModemVoltageMessage();
        // ReceiverConfigurationMessage and its three specialised variants are all listed, although
        // ParseReceiverMessage constructs them directly.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverConfigurationMessage")) return new ReceiverConfigurationMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverConfigurationVoltageMessage")) return new ReceiverConfigurationVoltageMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverConfigurationExternalVoltageMessage")) return new ReceiverConfigurationExternalVoltageMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverConfigurationTemperatureMessage")) return new ReceiverConfigurationTemperatureMessage();
        // Tag messages follow. ParseReceiverMessage never creates these, so a caller that needs an
        // empty instance of one gets it only through this list.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagActivateMessage")) return new TagActivateMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagPeriodicMessage")) return new TagPeriodicMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagCounterMessage")) return new TagCounterMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagTemperatureMessage")) return new TagTemperatureMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagPressureMessage")) return new TagPressureMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagTemperatureRHMessage")) return new TagTemperatureRHMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagPushButtonGPIO9Message")) return new TagPushButtonGPIO9Message();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAngleCalibrationMessage")) return new TagAngleCalibrationMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAgroMessage")) return new TagAgroMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagMovementMessage")) return new TagMovementMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAngleCalibrationRecalibrationMessage")) return new TagAngleCalibrationRecalibrationMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagMovementAverageMessage")) return new TagMovementAverageMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagPushButtonGPIO8Message")) return new TagPushButtonGPIO8Message();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagDistanceMessage")) return new TagDistanceMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAnalogMessage")) return new TagAnalogMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagNoMovementMessage")) return new TagNoMovementMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAnalogCounterMessage")) return new TagAnalogCounterMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAngleMessage")) return new TagAngleMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAveragePulsesPerSecondMessage")) return new TagAveragePulsesPerSecondMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagIButtonMessage")) return new TagIButtonMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagMagnetDetectionGPIO8Message")) return new TagMagnetDetectionGPIO8Message();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagProductionMessage")) return new TagProductionMessage();
        // Extended-protocol tag messages follow, each matched by its own full simple name.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolGPSMessage")) return new TagExtendedProtocolGPSMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolPHMessage")) return new TagExtendedProtocolPHMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolECMessage")) return new TagExtendedProtocolECMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolMAGMessage")) return new TagExtendedProtocolMAGMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolMoistureArrayMessage")) return new TagExtendedProtocolMoistureArrayMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolTemperatureArrayMessage")) return new TagExtendedProtocolTemperatureArrayMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolCO2Message")) return new TagExtendedProtocolCO2Message();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolBinaryDataMessage")) return new TagExtendedProtocolBinaryDataMessage();
        // ErrorMessage is used without an import, so it resolves within this package. It is
        // matched here like any other type and comes back without an error text.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ErrorMessage")) return new ErrorMessage();
        // The GPRS and mesh wrapper messages of the old protocol follow.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GPRSMessage")) return new GPRSMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("MeshMessage")) return new MeshMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("MeshRSSIMessage")) return new MeshRSSIMessage();
        // GatewayMessage is listed so that ParseGatewayMessage can obtain the generic message it
        // parses first. The specialised gateway types follow it.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GatewayMessage")) return new GatewayMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GatewayAcknowledgeMessage")) return new GatewayAcknowledgeMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GatewayWhoIAmMessage")) return new GatewayWhoIAmMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GatewayRPCRequestMessage")) return new GatewayRPCRequestMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GatewayRPCResponseMessage")) return new GatewayRPCResponseMessage();
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GatewaySendSMSMessage")) return new GatewaySendSMSMessage();

        // Null is returned when no name matched. The parsers in this class cast the result and
        // call Parse on it at once, so a null there would raise a NullPointerException, which the
        // mesh and gateway parsers catch and turn into an ErrorMessage.
        return null;
    }

    /**
     * Uses the same name matching as the overload above, but hands Builder to the matching class's
     * builder constructor. Builder is typed Object, so the caller must pass the builder class
     * named in the cast on the matching line; any other type throws ClassCastException before the
     * constructor runs. When no name matches, null is returned and Builder is not used.
     */
    public static ProtocolMessage CreateMessage(Class<?> MessageType, Object Builder){
        // The cast is the only check on the builder's type. For example, passing a
        // DiagnosticMessageBuilder together with RFMMessage.class fails here with a
        // ClassCastException rather than building the wrong message.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("RFMMessage")) return new RFMMessage((RFMMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticMessage")) return new DiagnosticMessage((DiagnosticMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticBinaryMessage")) return new DiagnosticBinaryMessage((DiagnosticBinaryMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticTestInfoMessage")) return new DiagnosticTestInfoMessage((DiagnosticTestInfoMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticGetShortAddressMessage")) return new DiagnosticGetShortAddressMessage((DiagnosticGetShortAddressMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticGetShortAddressResponseMessage")) return new DiagnosticGetShortAddressResponseMessage((DiagnosticGetShortAddressResponseMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DiagnosticChildrenListMessage")) return new DiagnosticChildrenListMessage((DiagnosticChildrenListMessageBuilder) Builder);
        // The event entries pair each message class with its own builder, with plain and V2
        // builders kept apart.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("AssociationRequestEventMessage")) return new AssociationRequestEventMessage((AssociationRequestEventMessageBuilder)Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("CheckInEventMessage")) return new CheckInEventMessage((CheckInEventMessageBuilder)Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("CheckInEventV2Message")) return new CheckInEventV2Message((CheckInEventV2MessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("CheckOutEventMessage")) return new CheckOutEventMessage((CheckOutEventMessageBuilder)Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("StatusEventMessage")) return new StatusEventMessage((StatusEventMessageBuilder)Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ErrorEventMessage")) return new ErrorEventMessage((ErrorEventMessageBuilder)Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SchedulerExecutedEventMessage")) return new SchedulerExecutedEventMessage((SchedulerExecutedEventMessageBuilder)Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SchedulerExecutedEventV2Message")) return new SchedulerExecutedEventV2Message((SchedulerExecutedEventV2MessageBuilder)Builder);
        // No GetTimeRequestMessageBuilder is imported, so GetTimeRequestMessage takes the plain
        // RFMMessageBuilder and the caller must supply one of those.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetTimeRequestMessage")) return new GetTimeRequestMessage((RFMMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetTimeResponseMessage")) return new GetTimeResponseMessage((GetTimeResponseMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetRegisterRequestMessage")) return new GetRegisterRequestMessage((GetRegisterRequestMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetRegisterResponseMessage")) return new GetRegisterResponseMessage((GetRegisterResponseMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetRegisterRequestMessage")) return new SetRegisterRequestMessage((SetRegisterRequestMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetRegisterResponseMessage")) return new SetRegisterResponseMessage((SetRegisterResponseMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TesterCommandMessage")) return new TesterCommandMessage((TesterCommandMessageBuilder) Builder);
        // The raw data messages take their own builders. The name checks still run in order until
        // one matches.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DataRawInMessage")) return new DataRawInMessage((DataRawInMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DataOutMessage")) return new DataOutMessage((DataOutMessageBuilder) Builder);
        // The sensor entries pair each sensor class with its builder. The original and V2 builders
        // are separate types, so they cannot be swapped.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GPIOSensorMessage")) return new GPIOSensorMessage((GPIOSensorMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GPIOSensorV2Message")) return new GPIOSensorV2Message((GPIOSensorV2MessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GPIO16SensorMessage")) return new GPIO16SensorMessage((GPIO16SensorMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("AccelerometerSensorMessage")) return new AccelerometerSensorMessage((AccelerometerSensorMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("AnalogSensorMessage")) return new AnalogSensorMessage((AnalogSensorMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("AnalogSensorV2Message")) return new AnalogSensorV2Message((AnalogSensorV2MessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("Analog3SensorMessage")) return new Analog3SensorMessage((Analog3SensorMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("BME280SensorMessage")) return new BME280SensorMessage((BME280SensorMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DS18B20SensorMessage")) return new DS18B20SensorMessage((DS18B20SensorMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("DS18B20SensorV2Message")) return new DS18B20SensorV2Message((DS18B20SensorV2MessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SI7021SensorMessage")) return new SI7021SensorMessage((SI7021SensorMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SI7021SensorV2Message")) return new SI7021SensorV2Message((SI7021SensorV2MessageBuilder) Builder);
        // The scheduler entries take their builders. The V2 classes need the V2 builders named in
        // their casts.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetSchedulerRequestMessage")) return new GetSchedulerRequestMessage((GetSchedulerRequestMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetSchedulerResponseMessage")) return new GetSchedulerResponseMessage((GetSchedulerResponseMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetSchedulerRequestMessage")) return new SetSchedulerRequestMessage((SetSchedulerRequestMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetSchedulerResponseMessage")) return new SetSchedulerResponseMessage((SetSchedulerResponseMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetSchedulerRequestV2Message")) return new GetSchedulerRequestV2Message((GetSchedulerRequestV2MessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GetSchedulerResponseV2Message")) return new GetSchedulerResponseV2Message((GetSchedulerResponseV2MessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetSchedulerRequestV2Message")) return new SetSchedulerRequestV2Message((SetSchedulerRequestV2MessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("SetSchedulerResponseV2Message")) return new SetSchedulerResponseV2Message((SetSchedulerResponseV2MessageBuilder) Builder);
        // Old-protocol receiver messages take their own builders here, whereas
        // ParseReceiverMessage always uses their no-argument constructors.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverAcknowledgeMessage")) return new ReceiverAcknowledgeMessage((ReceiverAcknowledgeMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverPowerAlertMessage")) return new ReceiverPowerAlertMessage((ReceiverPowerAlertMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverInformativeMessage")) return new ReceiverInformativeMessage((ReceiverInformativeMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverSendSMSMessage")) return new ReceiverSendSMSMessage((ReceiverSendSMSMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverTransientMessage")) return new ReceiverTransientMessage((ReceiverTransientMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverGPSMessage")) return new ReceiverGPSMessage((ReceiverGPSMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverModbusMeterMessage")) return new ReceiverModbusMeterMessage((ReceiverModbusMeterMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverWeightMessage")) return new ReceiverWeightMessage((ReceiverWeightMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverModemVoltageMessage")) return new ReceiverModemVoltageMessage((ReceiverModemVoltageMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverConfigurationMessage")) return new ReceiverConfigurationMessage((ReceiverConfigurationMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverConfigurationVoltageMessage")) return new ReceiverConfigurationVoltageMessage((ReceiverConfigurationVoltageMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverConfigurationExternalVoltageMessage")) return new ReceiverConfigurationExternalVoltageMessage((ReceiverConfigurationExternalVoltageMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ReceiverConfigurationTemperatureMessage")) return new ReceiverConfigurationTemperatureMessage((ReceiverConfigurationTemperatureMessageBuilder) Builder);
        // Tag message entries cast Builder to the builder of the same name plus "Builder".
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagActivateMessage")) return new TagActivateMessage((TagActivateMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagPeriodicMessage")) return new TagPeriodicMessage((TagPeriodicMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagCounterMessage")) return new TagCounterMessage((TagCounterMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagTemperatureMessage")) return new TagTemperatureMessage((TagTemperatureMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagPressureMessage")) return new TagPressureMessage((TagPressureMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagTemperatureRHMessage")) return new TagTemperatureRHMessage((TagTemperatureRHMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagPushButtonGPIO9Message")) return new TagPushButtonGPIO9Message((TagPushButtonGPIO9MessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAngleCalibrationMessage")) return new TagAngleCalibrationMessage((TagAngleCalibrationMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAgroMessage")) return new TagAgroMessage((TagAgroMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagMovementMessage")) return new TagMovementMessage((TagMovementMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAngleCalibrationRecalibrationMessage")) return new TagAngleCalibrationRecalibrationMessage((TagAngleCalibrationRecalibrationMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagMovementAverageMessage")) return new TagMovementAverageMessage((TagMovementAverageMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagPushButtonGPIO8Message")) return new TagPushButtonGPIO8Message((TagPushButtonGPIO8MessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagDistanceMessage")) return new TagDistanceMessage((TagDistanceMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAnalogMessage")) return new TagAnalogMessage((TagAnalogMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagNoMovementMessage")) return new TagNoMovementMessage((TagNoMovementMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAnalogCounterMessage")) return new TagAnalogCounterMessage((TagAnalogCounterMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAngleMessage")) return new TagAngleMessage((TagAngleMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagAveragePulsesPerSecondMessage")) return new TagAveragePulsesPerSecondMessage((TagAveragePulsesPerSecondMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagIButtonMessage")) return new TagIButtonMessage((TagIButtonMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagMagnetDetectionGPIO8Message")) return new TagMagnetDetectionGPIO8Message((TagMagnetDetectionGPIO8MessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagProductionMessage")) return new TagProductionMessage((TagProductionMessageBuilder) Builder);
        // The extended-protocol tag messages follow the same pattern, one builder type per
        // message.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolGPSMessage")) return new TagExtendedProtocolGPSMessage((TagExtendedProtocolGPSMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolPHMessage")) return new TagExtendedProtocolPHMessage((TagExtendedProtocolPHMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolECMessage")) return new TagExtendedProtocolECMessage((TagExtendedProtocolECMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolMAGMessage")) return new TagExtendedProtocolMAGMessage((TagExtendedProtocolMAGMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolMoistureArrayMessage")) return new TagExtendedProtocolMoistureArrayMessage((TagExtendedProtocolMoistureArrayMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolTemperatureArrayMessage")) return new TagExtendedProtocolTemperatureArrayMessage((TagExtendedProtocolTemperatureArrayMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolCO2Message")) return new TagExtendedProtocolCO2Message((TagExtendedProtocolCO2MessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("TagExtendedProtocolBinaryDataMessage")) return new TagExtendedProtocolBinaryDataMessage((TagExtendedProtocolBinaryDataMessageBuilder) Builder);
        // ErrorMessage is built with no arguments, so whatever was passed as Builder is not used
        // for this type.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("ErrorMessage")) return new ErrorMessage();
        // The GPRS and mesh wrapper messages take their builders.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GPRSMessage")) return new GPRSMessage((GPRSMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("MeshMessage")) return new MeshMessage((MeshMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("MeshRSSIMessage")) return new MeshRSSIMessage((MeshRSSIMessageBuilder) Builder);
        // The specialised gateway messages take their builders, each cast to its own builder type.
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GatewayAcknowledgeMessage")) return new GatewayAcknowledgeMessage((GatewayAcknowledgeMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GatewayWhoIAmMessage")) return new GatewayWhoIAmMessage((GatewayWhoIAmMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GatewayRPCRequestMessage")) return new GatewayRPCRequestMessage((GatewayRPCRequestMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GatewayRPCResponseMessage")) return new GatewayRPCResponseMessage((GatewayRPCResponseMessageBuilder) Builder);
        if(MessageType.getTypeName().replace(MessageType.getPackage().getName()+".","").equals("GatewaySendSMSMessage")) return new GatewaySendSMSMessage((GatewaySendSMSMessageBuilder) Builder);


        // As in the other overload, an unmatched type yields null rather than an exception.
        return null;
    }

    /**
     * Parses one old-protocol receiver frame and returns the specialised message its type byte
     * selects. Unlike the mesh and gateway parsers, this method does not catch anything: a short
     * or null array, a checksum mismatch or any exception from Parse reaches the caller.
     */
    public static ProtocolMessage ParseReceiverMessage(byte[] data) throws Exception{
        // A frame needs at least 4 bytes. The checksum check reads index 1 and the last index, and
        // the shortest frame it can then cover is bytes 1 and 2 followed by a checksum byte. A
        // null array takes the same error branch.
        if (data != null && data.length >= 4) {
            // The checksum covers every byte except the first and the last; copyOfRange's end
            // index is exclusive. For a 6-byte frame, bytes 1 to 4 go into CalculateCS and the
            // result must equal byte 5, otherwise a checked Exception with "Wrong CRC checksum" is
            // thrown before any message object is created.
            if(RFPPFHelper.CalculateCS(Arrays.copyOfRange(data,1,data.length-1))!= data[data.length-1]) throw new Exception("Wrong CRC checksum");

            // Masking with 0xFF reads byte 1 as unsigned, so a stored byte of -1 becomes 255
            // before the lookup. A value that MessageTypes does not define becomes Unknown instead
            // of reaching getMessageType.
            ReceiverMessage.MessageTypes msgType = ReceiverMessage.MessageTypes.IsValueDefined(data[1]&0xFF) ?
                    ReceiverMessage.MessageTypes.getMessageType(data[1]&0xFF) : ReceiverMessage.MessageTypes.Unknown;
            ReceiverMessage rcvMsg;
            // Each case only chooses which class to construct. Apart from the configuration case,
            // parsing happens once, after the switch, on the complete frame.
            switch (msgType) {
                // Tag data frames become a TagDataMessage, which is built with new rather than
                // through CreateMessage.
                case TagDataMessages:
                    rcvMsg = new TagDataMessage();
                    break;
                // The acknowledge, power alert, informative, SMS, transient, GPS, Modbus meter,
                // weight and modem voltage cases each map one type value to one receiver subclass
                // with no further inspection.
                case Acknowledge:
                    rcvMsg = new ReceiverAcknowledgeMessage();
                    break;
                case PowerAlert:
                    rcvMsg = new ReceiverPowerAlertMessage();
                    break;
                case InformativeMessage:
                    rcvMsg = new ReceiverInformativeMessage();
                    break;
                case SendSMS:
                    rcvMsg = new ReceiverSendSMSMessage();
                    break;
                case Transient:
                    rcvMsg = new ReceiverTransientMessage();
                    break;
                case GPS:
                    rcvMsg = new ReceiverGPSMessage();
                    break;
                case ModbusMeter:
                    rcvMsg = new ReceiverModbusMeterMessage();
                    break;
                case Weight:
                    rcvMsg = new ReceiverWeightMessage();
                    break;
                case ModemVoltage:
                    rcvMsg = new ReceiverModemVoltageMessage();
                    break;
                // Configuration frames need a second decision that depends on their contents, so
                // this case does not stop at choosing the class.
                case ReceiverMessage:
                    // Parsed once to read type/op codes, which select the specialised message
                    rcvMsg = new ReceiverConfigurationMessage();
                    // This early Parse fills in the type and op codes that the checks below read;
                    // without it, those getters would not reflect this frame.
                    rcvMsg.Parse(data);
                    // Type code 0x0D with op code 0x0A selects the voltage variant. The same type
                    // code with op code 0x10 selects the external voltage variant, and with 0x0B
                    // the temperature variant. The checks are exclusive, so at most one replaces
                    // the object.
                    if (((ReceiverConfigurationMessage) rcvMsg).getTypeCode() == 0x0D && ((ReceiverConfigurationMessage) rcvMsg).getOpCode() == 0x0A) {
                        rcvMsg = new ReceiverConfigurationVoltageMessage();
                    } else if (((ReceiverConfigurationMessage) rcvMsg).getTypeCode() == 0x0D && ((ReceiverConfigurationMessage) rcvMsg).getOpCode() == 0x10) {
                        rcvMsg = new ReceiverConfigurationExternalVoltageMessage();
                    } else if (((ReceiverConfigurationMessage) rcvMsg).getTypeCode() == 0x0D && ((ReceiverConfigurationMessage) rcvMsg).getOpCode() == 0x0B) {
                        rcvMsg = new ReceiverConfigurationTemperatureMessage();
                    }
                    break;
                // This covers Unknown and any defined type without a case of its own, so such
                // frames still parse into a base ReceiverMessage rather than being rejected.
                default:
                    rcvMsg = new ReceiverMessage();
                    break;
            }
            // The chosen object parses the whole frame, including byte 0 and the checksum byte,
            // not the slice the checksum was computed over.
            rcvMsg.Parse(data);
            return rcvMsg;
        }
        else {
            // A frame that is too short is reported as an unchecked RuntimeException, while a bad
            // checksum is a checked Exception. A caller that wants both must catch Exception.
            throw new RuntimeException("Wrong array passed (Length < 4)!!!");
        }
    }

    /**
     * Parses one mesh (RFM) frame in two passes: first into a generic RFMMessage to learn its
     * type, version and sensor type, then into the specialised class those select. Any exception
     * during either pass is caught, and an ErrorMessage is returned instead, so the caller always
     * gets a ProtocolMessage back.
     */
    public static ProtocolMessage ParseMeshMessage(byte[] data){
        // The try block covers the generic parse, every specialised parse and the sensor-type
        // lookups, so a failure at any of these steps yields an ErrorMessage rather than escaping
        // the method.
        try {
            // The generic parse must come first, because getMessageType, getVersion and GetBytes
            // below read the state it sets.
            RFMMessage msg = (RFMMessage)CreateMessage(RFMMessage.class);
            msg.Parse(data);
            RFMMessage t_msg;
            // Message types with a specialised class get a fresh instance from CreateMessage;
            // types not listed keep the generic RFMMessage.
            switch (msg.getMessageType()) {
                // The configuration types each map to one request or response class, with no
                // version check.
                case ConfigTimestampRequest:
                    t_msg = (GetTimeRequestMessage)CreateMessage(GetTimeRequestMessage.class);
                    // Every specialised message parses msg.GetBytes(), the generic message's byte
                    // form, rather than the original data array. The second pass therefore works
                    // only from what the generic parse captured.
                    t_msg.Parse(msg.GetBytes());
                    break;
                case ConfigTimestampResponse:
                    t_msg = (GetTimeResponseMessage)CreateMessage(GetTimeResponseMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case ConfigRegisterGetRequest:
                    t_msg = (GetRegisterRequestMessage)CreateMessage(GetRegisterRequestMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case ConfigRegisterGetResponse:
                    t_msg = (GetRegisterResponseMessage)CreateMessage(GetRegisterResponseMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case ConfigRegisterSetRequest:
                    t_msg = (SetRegisterRequestMessage)CreateMessage(SetRegisterRequestMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case ConfigRegisterSetResponse:
                    t_msg = (SetRegisterResponseMessage)CreateMessage(SetRegisterResponseMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case ConfigTesterCommand:
                    t_msg = (TesterCommandMessage)CreateMessage(TesterCommandMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                // Raw data in and raw data out each have a single class, with no version split.
                case DataRawIn:
                    t_msg = (DataRawInMessage)CreateMessage(DataRawInMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case DataRawOut:
                    t_msg = (DataOutMessage)CreateMessage(DataOutMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                // Sensor data frames carry a further sensor type inside the payload, so a nested
                // switch picks the class. Its default leaves the generic message in place.
                case DataSensor:
                    // Only a version of exactly 2 uses the V2 sensor codes; versions 0, 1, 3 or
                    // any other value go to the original sensor table in the else branch.
                    if(msg.getVersion()==2) {
                        // The V2 sensor type is read statically from the generic message's bytes,
                        // so no DataSensorV2Message instance is created for the lookup.
                        switch (DataSensorV2Message.getSensorTypeV2(msg.GetBytes())){
                            case DS18B20:
                                t_msg = (DS18B20SensorV2Message) CreateMessage(DS18B20SensorV2Message.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            // V2 frames know four sensor kinds: DS18B20, Analog, GPIO and SI7021.
                            // Any other V2 sensor type falls to the default below.
                            case Analog:
                                t_msg = (AnalogSensorV2Message) CreateMessage(AnalogSensorV2Message.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            case GPIO:
                                t_msg = (GPIOSensorV2Message) CreateMessage(GPIOSensorV2Message.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            case SI7021:
                                t_msg = (SI7021SensorV2Message) CreateMessage(SI7021SensorV2Message.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            // An unknown V2 sensor type returns the generic RFMMessage rather than
                            // failing, so callers must handle receiving the base type for a
                            // DataSensor frame.
                            default:
                                t_msg = msg;
                        }
                    }
                    else {
                        // For any version other than 2, the original sensor table applies and is
                        // read with DataSensorMessage.getSensorType from the same generic bytes.
                        switch (DataSensorMessage.getSensorType(msg.GetBytes())) {
                            case SensorGPIO:
                                t_msg = (GPIOSensorMessage) CreateMessage(GPIOSensorMessage.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            case Accelerometer:
                                t_msg = (AccelerometerSensorMessage) CreateMessage(AccelerometerSensorMessage.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            case Analog:
                                t_msg = (AnalogSensorMessage) CreateMessage(AnalogSensorMessage.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            case BME280:
                                t_msg = (BME280SensorMessage) CreateMessage(BME280SensorMessage.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            case DS18B20:
                                t_msg = (DS18B20SensorMessage) CreateMessage(DS18B20SensorMessage.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            case SI7021:
                                t_msg = (SI7021SensorMessage) CreateMessage(SI7021SensorMessage.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            // The original table also covers the 16-input GPIO and the
                            // three-channel analog sensors, which have no V2 case.
                            case SensorGPIO16:
                                t_msg = (GPIO16SensorMessage) CreateMessage(GPIO16SensorMessage.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            case Analog3:
                                t_msg = (Analog3SensorMessage) CreateMessage(Analog3SensorMessage.class);
                                t_msg.Parse(msg.GetBytes());
                                break;
                            // As in the V2 switch, an unrecognised sensor type keeps the
                            // already-parsed generic message.
                            default:
                                t_msg = msg;
                        }
                    }
                    break;
                // The diagnostic types each map to one class; the short-address request and its
                // response are separate types.
                case Diagnostic:
                    t_msg = (DiagnosticMessage) CreateMessage(DiagnosticMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case DiagnosticBinary:
                    t_msg = (DiagnosticBinaryMessage) CreateMessage(DiagnosticBinaryMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case DiagnosticTestInfo:
                    t_msg = (DiagnosticTestInfoMessage) CreateMessage(DiagnosticTestInfoMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case DiagnosticGetShortAddress:
                    t_msg = (DiagnosticGetShortAddressMessage) CreateMessage(DiagnosticGetShortAddressMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case DiagnosticGetShortResponseAddress:
                    t_msg = (DiagnosticGetShortAddressResponseMessage) CreateMessage(DiagnosticGetShortAddressResponseMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case DiagnosticChildrenList:
                    t_msg = (DiagnosticChildrenListMessage) CreateMessage(DiagnosticChildrenListMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                // An association request has a single class; the check-in, scheduler-executed and
                // scheduler types below depend on the version.
                case EventAssociationRequest:
                    t_msg = (AssociationRequestEventMessage) CreateMessage(AssociationRequestEventMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                // Version 2 selects the V2 check-in class and every other version the original
                // class. Only the class choice is inside the if; the Parse that follows is shared.
                case EventCheckIn:
                    if(msg.getVersion()==2) {
                        t_msg = (CheckInEventV2Message) CreateMessage(CheckInEventV2Message.class);
                    }
                    else{
                        t_msg = (CheckInEventMessage) CreateMessage(CheckInEventMessage.class);
                    }
                    // This one Parse serves whichever check-in class was chosen, since both are
                    // assigned to the same RFMMessage variable.
                    t_msg.Parse(msg.GetBytes());
                    break;
                // The scheduler-executed event splits on version exactly like check-in.
                case EventSchedulerExecuted:
                    if(msg.getVersion()==2) {
                        t_msg = (SchedulerExecutedEventV2Message) CreateMessage(SchedulerExecutedEventV2Message.class);
                    }
                    else{
                        t_msg = (SchedulerExecutedEventMessage) CreateMessage(SchedulerExecutedEventMessage.class);
                    }
                    t_msg.Parse(msg.GetBytes());
                    break;
                // Status, check-out and error events each have a single class with no version
                // split.
                case StatusEvent:
                    t_msg = (StatusEventMessage) CreateMessage(StatusEventMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case EventCheckOut:
                    t_msg = (CheckOutEventMessage) CreateMessage(CheckOutEventMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case EventError:
                    t_msg = (ErrorEventMessage) CreateMessage(ErrorEventMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                // The four scheduler get and set request and response types each choose between a
                // V2 class and an original class on version 2, then share one Parse call.
                case SchedulerGetSchedulerRequest:
                    if(msg.getVersion()==2) {
                        t_msg = (GetSchedulerRequestV2Message) CreateMessage(GetSchedulerRequestV2Message.class);
                    }
                    else{
                        t_msg = (GetSchedulerRequestMessage) CreateMessage(GetSchedulerRequestMessage.class);
                    }
                    t_msg.Parse(msg.GetBytes());
                    break;
                case SchedulerGetSchedulerResponse:
                    if(msg.getVersion()==2) {
                        t_msg = (GetSchedulerResponseV2Message) CreateMessage(GetSchedulerResponseV2Message.class);
                    }
                    else{
                        t_msg = (GetSchedulerResponseMessage) CreateMessage(GetSchedulerResponseMessage.class);
                    }
                    t_msg.Parse(msg.GetBytes());
                    break;
                case SchedulerSetSchedulerRequest:
                    if(msg.getVersion()==2) {
                        t_msg = (SetSchedulerRequestV2Message) CreateMessage(SetSchedulerRequestV2Message.class);
                    }
                    else{
                        t_msg = (SetSchedulerRequestMessage) CreateMessage(SetSchedulerRequestMessage.class);
                    }
                    t_msg.Parse(msg.GetBytes());
                    break;
                case SchedulerSetSchedulerResponse:
                    if(msg.getVersion()==2) {
                        t_msg = (SetSchedulerResponseV2Message)CreateMessage(SetSchedulerResponseV2Message.class);
                    }
                    else {
                        t_msg = (SetSchedulerResponseMessage) CreateMessage(SetSchedulerResponseMessage.class);
                    }
                    t_msg.Parse(msg.GetBytes());
                    break;
                // Any message type without a case is returned as the generic RFMMessage, already
                // parsed from data.
                default:
                    t_msg = msg;
            }
            // The returned object is either a specialised message parsed from the generic bytes or
            // the generic message itself; in both cases it has already been parsed.
            return t_msg;
        }
        catch (Exception ex){
            // The error text is the exception's message, a space, then the frame as hex from
            // ByteArrayToHexString. An exception with no message gives text starting with "null",
            // because %s formats a null argument that way.
            return new ErrorMessage(String.format("%s %s", ex.getMessage(), RFPPFHelper.ByteArrayToHexString(data)));
        }
    }

    /**
     * Parses one gateway frame in the same two passes as ParseMeshMessage: the generic
     * GatewayMessage reads the type, and the specialised class re-parses its bytes. Failures are
     * caught and reported as an ErrorMessage that carries the frame's hex.
     */
    public static ProtocolMessage ParseGatewayMessage(byte[] data){
        try{
            // The generic message comes from the no-argument CreateMessage overload, where
            // GatewayMessage has its own entry.
            GatewayMessage msg = (GatewayMessage) CreateMessage(GatewayMessage.class);
            msg.Parse(data);
            // Starting t_msg at the generic message means the default branch only has to break,
            // and unknown gateway types return the generic message.
            GatewayMessage t_msg = msg;
            // Each known gateway type replaces t_msg with its specialised class and re-parses
            // msg.GetBytes().
            switch (msg.getMessageType()){
                case Acknowledge:
                    t_msg = (GatewayAcknowledgeMessage)CreateMessage(GatewayAcknowledgeMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case WhoIAm:
                    t_msg = (GatewayWhoIAmMessage)CreateMessage(GatewayWhoIAmMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case RPCRequest:
                    t_msg = (GatewayRPCRequestMessage)CreateMessage(GatewayRPCRequestMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case RPCResponse:
                    t_msg = (GatewayRPCResponseMessage)CreateMessage(GatewayRPCResponseMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                case SendSMS:
                    t_msg = (GatewaySendSMSMessage)CreateMessage(GatewaySendSMSMessage.class);
                    t_msg.Parse(msg.GetBytes());
                    break;
                // Types without a case leave t_msg as the generic GatewayMessage set above.
                default:
                    break;
            }
            // The result is always a GatewayMessage here, specialised where the type allowed it,
            // since failures leave through the catch.
            return t_msg;
        }
        catch (Exception ex){
            // The error text has the same form as in ParseMeshMessage, so callers can handle
            // failures from both parsers the same way.
            return new ErrorMessage(String.format("%s %s", ex.getMessage(), RFPPFHelper.ByteArrayToHexString(data)));
        }
    }

}
