/*
 * Models a workflow definition as a tree: translations, metadata, the tasks it contains, sequence
 * flows, one trigger and a designer user, plus dates, provider, version and design-state flags.
 * Lists follow the same pattern as in Task: replace with a setter, append with add, remove the
 * first URI match, or clear. genURI walks this tree, so one call on the template reaches every
 * task and, through Task.genURI, each task's own children.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class WorkflowTemplate extends Thing {
 
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTemplate";

    private static final long serialVersionUID = 1L;

    /**
     * List fields start as empty ArrayLists. The add and remove methods need them non-null, while
     * genURI tolerates a null list set through a setter.
     */
    private List<WorkflowTranslation> translation = new ArrayList<WorkflowTranslation>();
    /**
     * Dates are nullable Long values stored as given, and nothing here requires startDate to come
     * before expiryDate.
     */
    private Long startDate;
    private Long expiryDate;
    private List<Metadata> metadata = new ArrayList<Metadata>();
    private Long modificationDate;
    private String provider;
    private List<Task> element = new ArrayList<Task>();
    private List<SequenceFlow> sequenceFlow = new ArrayList<SequenceFlow>();
    private WorkflowTrigger trigger;
    private Integer versionNumber;
    private Boolean isDesignFinished;
    private Boolean isValidated;
    private User designer;


    public WorkflowTemplate() {
        super();
    }
    
    public WorkflowTemplate(String uri) {
        super(uri, false);
    }
    
    public WorkflowTemplate(String uri, boolean checkNull) {
        super(uri, false);
    }

    public void setTranslation( List<WorkflowTranslation> translation ){
        this.translation = translation;
    }

    public List<WorkflowTranslation> getTranslation(){
        return this.translation;
    }

    public void addTranslation( WorkflowTranslation translation ){
        this.translation.add( translation );
    }

    /**
     * Removes only the first translation whose URI equals the argument's URI, and a miss leaves
     * the list unchanged. Stored entries must have non-null URIs, because equals is called on
     * them.
     */
    public void removeTranslation( WorkflowTranslation translation ){
        for( int i = 0; i < this.translation.size(); i++){
            if( this.translation.get(i).getURI().equals( translation.getURI() ) ){
                this.translation.remove(i);
                break;
            }
        }
    }

    public void removeTranslations(){
        this.translation.clear();
    }

    public void setStartDate( Long startDate ){
        this.startDate = startDate;

    }

    public Long getStartDate(){
        return this.startDate;

    }

    public void setExpiryDate( Long expiryDate ){
        this.expiryDate = expiryDate;

    }

    public Long getExpiryDate(){
        return this.expiryDate;

    }

    public void setMetadata( List<Metadata> metadata ){
        this.metadata = metadata;

    }

    public List<Metadata> getMetadata(){
        return this.metadata;

    }

    public void addMetadata( Metadata metadata ){
        this.metadata.add( metadata );
    }

    public void removeMetadata( Metadata metadata ){
        for( int i = 0; i < this.metadata.size(); i++){
            if( this.metadata.get(i).getURI().equals( metadata.getURI() ) ){
                this.metadata.remove(i);
                break;
            }
        }
    }

    public void removeMetadatas(){
        this.metadata.clear();
    }

    public void setModificationDate( Long modificationDate ){
        this.modificationDate = modificationDate;

    }

    public Long getModificationDate(){
        return this.modificationDate;

    }

    public void setProvider( String provider ){
        this.provider = provider;

    }

    public String getProvider(){
        return this.provider;

    }

    public void setElement( List<Task> element ){
        this.element = element;

    }

    public List<Task> getElement(){
        return this.element;

    }

    public void addElement( Task element ){
        this.element.add( element );
    }

    /**
     * Matches by URI rather than object identity, so a different Task instance with the same URI
     * removes the stored one, and only the first match goes. For example, with tasks [t1, t2] and
     * an argument whose URI equals t2's, the list becomes [t1].
     */
    public void removeElement( Task element ){
        for( int i = 0; i < this.element.size(); i++){
            if( this.element.get(i).getURI().equals( element.getURI() ) ){
                this.element.remove(i);
                break;
            }
        }
    }

    public void removeElements(){
        this.element.clear();
    }

    public void setSequenceFlow( List<SequenceFlow> sequenceFlow ){
        this.sequenceFlow = sequenceFlow;

    }

    public List<SequenceFlow> getSequenceFlow(){
        return this.sequenceFlow;

    }

    public void addSequenceFlow( SequenceFlow sequenceFlow ){
        this.sequenceFlow.add( sequenceFlow );
    }

    /**
     * Same first-match-by-URI removal, applied to sequence flows.
     */
    public void removeSequenceFlow( SequenceFlow sequenceFlow ){
        for( int i = 0; i < this.sequenceFlow.size(); i++){
            if( this.sequenceFlow.get(i).getURI().equals( sequenceFlow.getURI() ) ){
                this.sequenceFlow.remove(i);
                break;
            }
        }
    }

    public void removeSequenceFlows(){
        this.sequenceFlow.clear();
    }

    /**
     * Only one trigger is kept: setting a new one replaces the old, and genURI skips a null
     * trigger.
     */
    public void setTrigger( WorkflowTrigger trigger ){
        this.trigger = trigger;

    }

    public WorkflowTrigger getTrigger(){
        return this.trigger;

    }

    public void setVersionNumber( Integer versionNumber ){
        this.versionNumber = versionNumber;

    }

    public Integer getVersionNumber(){
        return this.versionNumber;

    }

    public void setIsDesignFinished( Boolean isDesignFinished ){
        this.isDesignFinished = isDesignFinished;

    }

    public Boolean getIsDesignFinished(){
        return this.isDesignFinished;

    }

    public void setIsValidated( Boolean isValidated ){
        this.isValidated = isValidated;

    }

    public Boolean getIsValidated(){
        return this.isValidated;

    }

    public void setDesigner( User designer ){
        this.designer = designer;

    }

    public User getDesigner(){
        return this.designer;

    }

    /**
     * Generates the template's own URI, then visits each translation, metadata entry, task and
     * sequence flow, then the trigger and designer. Each Task call reaches that task's own
     * children as well. Null lists and fields are skipped, and objects that already have URIs keep
     * them, so the call can be repeated. The date, provider, version and flag fields hold no
     * objects and are not visited.
     */
    @Override
    public void genURI(){
        super.genURI();
        if(this.translation != null){
            for( int i = 0; i < this.translation.size(); i++ ){
                this.translation.get(i).genURI();
            }
        }
        if(this.metadata != null){
            for( int i = 0; i < this.metadata.size(); i++ ){
                this.metadata.get(i).genURI();
            }
        }
        if(this.element != null){
            for( int i = 0; i < this.element.size(); i++ ){
                this.element.get(i).genURI();
            }
        }
        if(this.sequenceFlow != null){
            for( int i = 0; i < this.sequenceFlow.size(); i++ ){
                this.sequenceFlow.get(i).genURI();
            }
        }
        if(this.trigger != null){
            this.trigger.genURI();
        }
        if(this.designer != null){
            this.designer.genURI();
        }
    }

}
