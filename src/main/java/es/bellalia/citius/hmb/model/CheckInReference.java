package es.bellalia.citius.hmb.model;

/**
 * Description of CheckInReference class (usually CheckInReference means
 * occurrences of check-in references)
 *
 * @see DomainDataObject
 */
public class CheckInReference extends DomainDataObject {

    // <editor-fold defaultstate="collapsed" desc="RDF Class name">
    // ------------------------------------ RDF class name
    /**
     * RDF class name of CheckInReference
     */
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#CheckInReference";
    // </editor-fold>

    private static final long serialVersionUID = 1L;

    // <editor-fold defaultstate="collapsed" desc="Fields">
    // ------------------------------------ Fields
    private SiteReference siteReference;
    /**
     * The boxed Long lets null mean no timestamp was set. It stays null after the empty
     * constructor.
     */
    private Long timestamp;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Constructors">
    // ------------------------------------ Constructors
    /**
     * Empty constructor
     */
    public CheckInReference() {
    }

    /**
     * Constructor that receives as parameter the object URI
     *
     * @param uri Uri of the object
     */
    public CheckInReference(String uri) {
        // Delegates to the two-argument constructor, so every URI-taking construction goes through
        // one path.
        this(uri, false);
    }

    /**
     * Constructor that receives as parameter the URI and to generate a
     * temporal URI
     *
     * @param uri Uri of the object
     * @param isTemporal URI is temporal (not used)
     */
    public CheckInReference(String uri, boolean isTemporal) {
        super(uri, false);
    }
    // </editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Getters/Setters">
    // ------------------------------------ Getters/Setters
    // ---------- SiteReference
    /**
     * Sets the site reference
     *
     * @param siteReference Site referenced by this check in
     */
    public void setSiteReference(SiteReference siteReference) {
        this.siteReference = siteReference;
    }

    /**
     * Gets the site reference
     *
     * @return Site referenced by this check in
     */
    public SiteReference getSiteReference() {
        return siteReference;
    }

    // ---------- Timestamp
    /**
     * Sets the timestamp of the check in
     *
     * @param timestamp Timestamp of the check in
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Gets the timestamp of the check in
     *
     * @return Timestamp of the check in
     */
    public Long getTimestamp() {
        return timestamp;
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="RDFObject Functionality">
    // ------- URI generation for BlankNodes
    /**
     * @see DomainDataObject#genURI()
     */
    @Override
    public void genURI() {
        // The superclass URI is generated first, then the nested site reference gets its own. The
        // null check is needed because siteReference stays unset unless a setter is called.
        super.genURI();
        if (siteReference != null) {
            siteReference.genURI();
        }
    }
    // </editor-fold>
}
