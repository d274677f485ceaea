package obbedex.data.sency.obbedex.Model;

/**
 * Element type of RegReportInputMOD's ParamModel list, which the screen declares but never fills.
 */
public class SendMOD {
}
