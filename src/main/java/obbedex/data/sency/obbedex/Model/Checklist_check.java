/*
 * Mutable holder of eleven string values. They pair text fields such as categ, question, option
 * and remarks with cd-prefixed fields, plus idtempchecklist, indexsch and comment. Every getter
 * returns the last value given to its setter, unparsed, so values that look numeric, such as
 * indexsch, remain strings.
 */
package obbedex.data.sency.obbedex.Model;

public class Checklist_check {
    /**
     * Related fields are independent: setting option updates neither cdoption nor option_set.
     * Callers must keep such pairs consistent themselves.
     */
    String categ, question, option, option_set, remarks,indexsch,cdoption,cdcateg,cdquestion,idtempchecklist,comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIdtempchecklist() {
        return idtempchecklist;
    }

    public void setIdtempchecklist(String idtempchecklist) {
        this.idtempchecklist = idtempchecklist;
    }

    public String getCdquestion() {
        return cdquestion;
    }

    public void setCdquestion(String cdquestion) {
        this.cdquestion = cdquestion;
    }

    public String getCdcateg() {
        return cdcateg;
    }

    public void setCdcateg(String cdcateg) {
        this.cdcateg = cdcateg;
    }

    public String getCdoption() {
        return cdoption;
    }

    public void setCdoption(String cdoption) {
        this.cdoption = cdoption;
    }

    public String getIndexsch() {
        return indexsch;
    }

    /**
     * Because indexsch is text, compareTo orders it lexically. For example, "10" sorts before "9",
     * so numeric ordering needs parsing first.
     */
    public void setIndexsch(String indexsch) {
        this.indexsch = indexsch;
    }

    public String getCateg() {
        return categ;
    }

    public void setCateg(String categ) {
        this.categ = categ;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOption_set() {
        return option_set;
    }

    public void setOption_set(String option_set) {
        this.option_set = option_set;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
