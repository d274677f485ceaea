/*
 * Plain mutable holder for one parameter record with six string fields, each exposed by a getter
 * and setter pair; nothing is checked or converted, so unset fields read back as null. to_dept and
 * kdDept are stored as given, with no link between them.
 */
package obbedex.data.sency.obbedex.Model;

public class Parameter {
    private String no, id, parameter, status, to_dept, kdDept;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTo_dept() {
        return to_dept;
    }

    public void setTo_dept(String to_dept) {
        this.to_dept = to_dept;
    }

    public String getKdDept() {
        return kdDept;
    }

    public void setKdDept(String kdDept) {
        this.kdDept = kdDept;
    }
}
