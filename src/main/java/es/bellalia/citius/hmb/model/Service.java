package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of thing
 */

public class Service extends Thing {

    /**
     * Define the serialization identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name of the service
     * Range: String
     */
    private String name;
    /**
     * Object Instance Property: Its range is ServiceGrounding
     */
    private ServiceGrounding serviceGrounding;
    /**
     * References to the service operations
     * Range: String
     */
    private List<String> serviceOperation = new ArrayList<String>();


    /**
     * Default constructor
     */
    public Service() {

    }


    /**
     * Constructor with ID
     */
    public Service(String id) {

        super (id, false);
    }


    /**
     * Constructor with ID
     */
    public Service(String id, boolean b) {

        super (id, false);
    }


    /**
     * Sets the property name
     */
    public void setName(String value) {

        this.name = value;
    }

    /**
     * Gets the data property name
     */
    public String getName() {

        return this.name;
    }


    /**
     * Sets the object property serviceGrounding
     */
    public void setServiceGrounding(ServiceGrounding value) {

        this.serviceGrounding = value;
    }

    /**
     * Gets the object property serviceGrounding
     */
    public ServiceGrounding getServiceGrounding() {

        return this.serviceGrounding;
    }


    /**
     * Sets the property serviceOperation
     */
    public void setServiceOperation(List<String> value) {

        // Kept as given, not copied; a null list makes the add, remove and clear methods throw
        // NullPointerException.
        this.serviceOperation = value;
    }

    /**
     * Gets the property serviceOperation
     */
    public List<String> getServiceOperation() {

        return this.serviceOperation;
    }


    /**
     * Operations are kept as strings, so genURI does not reach them; duplicates are allowed.
     */
    public void addServiceOperation(String value) {

        this.serviceOperation.add(value);
    }


    /**
     * Removes only the first entry equal to value. A null value matches nothing, but a null entry
     * met before a match throws NullPointerException.
     */
    public void removeServiceOperation(String value) {

        for (int i = 0; i < this.serviceOperation.size(); i++) {

            if (this.serviceOperation.get(i).equals(value)) {

                this.serviceOperation.remove(i);

                break;
            }
        }
    }


    public void removeServiceOperations() {

        this.serviceOperation.clear();
    }


    /**
     * Generation of the Service URI and URI in range
     */
    @Override
    public void genURI() {

        super.genURI();

        // The grounding is the only child object here, and it is skipped when null.
        if (this.serviceGrounding != null) {

            this.serviceGrounding.genURI();
        }
    }
}
