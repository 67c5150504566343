/*
 * Extends WorkflowTemplate with an execution identifier, an execution status and a sub-workflow
 * flag, each stored as given by its setter. URI generation is inherited unchanged, so genURI on a
 * Workflow still cascades through the template's translations, metadata, tasks, sequence flows,
 * trigger and designer.
 */
package es.bellalia.citius.hmb.model;

public class Workflow extends WorkflowTemplate{
 
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#Workflow";

    private static final long serialVersionUID = 1L;

    private String executionId;
	private String executionStatus;
	private Boolean isSubWorkflow;



    public Workflow() {
        super();
    }
    
    public Workflow(String uri) {
        super(uri, false);
    }
    
    public Workflow(String uri, boolean checkNull) {
        super(uri, false);
    }

    public void setExecutionId(String executionId){
        this.executionId = executionId;
    }

    public String getExecutionId(){
        return this.executionId;
    }

    public void setExecutionStatus(String executionStatus){
        this.executionStatus = executionStatus;
    }

    public String getExecutionStatus(){
        return this.executionStatus;
    }

    public void setIsSubWorkflow(Boolean isSubWorkflow){
        this.isSubWorkflow = isSubWorkflow;
    }

    public Boolean getIsSubWorkflow(){
        return this.isSubWorkflow;
    }


    @Override
    public void genURI(){
        super.genURI();
    }
}
