/*
 * Runs a bulk add or removal of all products in the Solr search engine on whichever thread runs
 * it, choosing the operation from the string given at construction.
 */
package com.norronix.bl;

import com.konakart.util.ExceptionUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SolrSender implements Runnable {
	protected static Log log = LogFactory.getLog(SolrSender.class);
	protected AdminSolrMgr solrMgr;
	protected String action = null;
	
	public SolrSender(AdminSolrMgr solrMgr, String addOrRemove) {
		this.solrMgr = solrMgr;
		this.action = addOrRemove;
	}

	public void run() {
		try {
			// A null manager or action, or an action other than add or remove (case ignored),
			// makes run do nothing and log nothing.
			if (solrMgr != null && action != null){
				if (action.equalsIgnoreCase("add")){
					log.info("Starting Solr operation to add all products to search engine");
					solrMgr.addAllProductsToSearchEngineSync();
					log.info("Solr operation to add all products to search engine has terminated successfully");
				} else if (action.equalsIgnoreCase("remove")){
					log.info("Starting Solr operation to remove all products from search engine");
					solrMgr.removeAllProductsFromSearchEngineSync();
					log.info("Solr operation to remove all products from search engine has terminated successfully");					
				}
			}
		} catch (Exception e) {
			// Exceptions are only logged, not rethrown, so the thread running this never sees the
			// failure.
			log.error("Solr operation to " + action + " all products, failed. The details of the exception received from Solr are:");
			log.error(ExceptionUtils.exceptionToString(e));
			log.error("For more details, look at the Solr log");
		}
	}

}
