package net.symevan.service.mapdao;

/**
 * The expression function registered for each MapDAO subclass in expression-functions.properties;
 * the subclass itself stands in MapDAO.childBeanMap under the function's name.
 */
public class GetSampleMapdao {
}
