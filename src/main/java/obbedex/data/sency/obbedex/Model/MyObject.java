package obbedex.data.sency.obbedex.Model;

/**
 * Element type of ApprovalAdapter's receiver list; the adapter keeps its receivers as maps, so no
 * member is read.
 */
public class MyObject {
}
