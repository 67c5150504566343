/*
 * A workflow trigger that also carries a RuleReference.
 */
package es.bellalia.citius.hmb.model;

public class WorkflowRuleTrigger extends WorkflowTrigger{
 
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowRuleTrigger";

    private static final long serialVersionUID = 1L;

    private RuleReference ruleReference;


    public WorkflowRuleTrigger() {
        super();
    }
    
    public WorkflowRuleTrigger(String uri) {
        super(uri, false);
    }
    
    public WorkflowRuleTrigger(String uri, boolean checkNull) {
        super(uri, false);
    }

    public void setRuleReference( RuleReference ruleReference ){
        this.ruleReference = ruleReference;
    }

    public RuleReference getRuleReference(){
        return this.ruleReference;
    }

    /**
     * Generates the trigger's URI through the superclass first, then the rule reference's. A null
     * rule reference is skipped, and one that already has a URI keeps it.
     */
    @Override
    public void genURI(){
        super.genURI();
        if(ruleReference != null){
            ruleReference.genURI();
        }
    }
}
