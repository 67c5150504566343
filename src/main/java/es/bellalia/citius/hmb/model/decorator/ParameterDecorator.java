/*
 * Wraps a Parameter so that sorted collections order parameters by getWfontology_Name, in natural
 * String order.
 */
package es.bellalia.citius.hmb.model.decorator;

import es.bellalia.citius.hmb.model.Parameter;

public class ParameterDecorator implements Comparable<ParameterDecorator>{

    private Parameter parameter;

    public ParameterDecorator(Parameter parameter) {
        this.parameter = parameter;
    }

    public Parameter getParameter() {
        return parameter;
    }

    /**
     * Any exception, such as a null name, makes the two compare equal instead of stopping the
     * sort.
     */
    @Override
    public int compareTo(ParameterDecorator other) {
        try{
            return parameter.getWfontology_Name().compareTo(other.getParameter().getWfontology_Name());
        }catch(Exception ex){
            return 0;
        }
    }
}
