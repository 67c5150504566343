package es.bellalia.citius.hmb.sdk.plugin;

import es.bellalia.citius.hmb.model.ActionDescriptor;
import es.bellalia.citius.hmb.model.ActionGroup;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.Resource;
import es.bellalia.citius.hmb.model.Tag;
import es.bellalia.citius.hmb.model.User;

import java.util.Collection;

/**
 * Domain plugins provide domain models to the SDK. They are used by other plugins.
 * 
 */
public interface DomainPlugin extends Plugin {

    /**
     * Gets all resources defined in the plugin.
     * 
     * @return Collection of resources.
     */
    Collection<Resource> getResourceIndividuals();

    /**
     * Gets all properties defined in the plugin.
     * 
     * @return Collection of properties.
     */
    Collection<Property> getPropertyIndividuals();

    /**
     * Gets all operators defined in the plugin.
     * 
     * @return Collection of operators.
     */
    Collection<Operator> getOperatorIndividuals();

    /**
     * Gets all users defined in the plugin.
     * 
     * @return Collection of users.
     */
    Collection<User> getUserIndividuals();

    /**
     * Gets all tags defined in the plugin.
     * 
     * @return Collection of tags.
     */
    Collection<Tag> getTagIndividuals();

    /**
     * Gets all action descriptors defined in the plugin.
     * 
     * @return Collection of action descriptors.
     */
    Collection<ActionDescriptor> getActionDescriptorIndividuals();

    /**
     * Gets all action group descriptors defined in the plugin.
     * 
     * @return Collection of action group descriptors.
     */
    Collection<ActionGroup> getActionGroupIndividuals();

}
