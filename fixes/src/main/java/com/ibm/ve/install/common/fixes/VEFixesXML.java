package com.ibm.ve.install.common.fixes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * This class handles the reading and writing to an xml file containing
 * VE server information.
 *
 */

public class VEFixesXML {

	private static final String PRODUCT = "product";
	private static final String ID = "id";
	private static final String PRODUCTNAME = "productName";
	private static final String UID = "uid";
   	private static final String INSTALLLOCATION = "installLocation";
	private static final String CURRENTFIXLEVEL = "currentFixLevel";
	private static final String PREVIOUSFIXLEVEL = "previousFixLevel";
   	private static final String RELEASE = "release";
   	private static final String BUILD = "build";
	private static final String PREVIOUSBUILD = "previousBuild";
   	private static final String PTF = "ptf";
	private static final String PREVIOUSPTF = "previousPtf";
   	private static final String WASINSTANCES = "websphere-instances";
   	private static final String INSTANCE = "instance";
   	private static final String LOCATION = "location";
   	private static final String VERSION = "version";
    private static final String LASTUPDATED = "lastUpdated";

    //Reserved names -- Nodes for external use.
    private static final String NODE1 = "node1";
    private static final String NODE2 = "node2";
    private static final String NODE3 = "node3";
    

	/**
	 * Getters return NOTFOUND when the element or its text is absent. NOTSET is the text
	 * createProductNode writes, so fresh fields read as NOT SET.
	 */
	private static final String NOTFOUND = "NOT FOUND";
	private static final String NOTSET = "NOT SET";

	/**
	 * This holds the whole parsed file. All changes are made here and then written back over
	 * xmlFile.
	 */
	private Document doc = null;
	private String xmlFile = "";
		
	/**
	 * This stays null until setWorkingProductNode finds a match, and every getter and setter below
	 * dereferences it.
	 */
	private Element productNode = null;
	private String productID = "";

	/**
	 * Create a new VEFixes Xml document
	 * @param xmlFilePath
	 * @throws Exception If the file cannot be found, read or parsed.
	 */
	public VEFixesXML(String xmlFilePath) throws Exception {
		InputStream inputStream = null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;

		if(xmlFilePath == null)
			throw new Exception("No xml file path passed to VEFixesInventory constructor. Exiting..");
		xmlFile = xmlFilePath;

		try{
			inputStream = new FileInputStream(xmlFile);
		}catch(FileNotFoundException fnfe){
			throw new Exception("File " + xmlFile + " not found!");
		}

		try{
			factory = DocumentBuilderFactory.newInstance();
		}catch(FactoryConfigurationError fce){		
			inputStream.close();
			throw new Exception("Error creating DOM parser factory");
		}
		
		// keep external entities and DTDs out of the parsed inventory
		try{
			// All three features are set in one try, so if one is unsupported, the ones after it
			// are not attempted.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}catch(ParserConfigurationException pce){
			// parser does not support these features; keep its defaults
		}
		
		try{
			builder = factory.newDocumentBuilder();
		}catch(ParserConfigurationException pce){
			inputStream.close();
			throw new Exception("Error creating DOM parser");
		}		

		try{
			doc = builder.parse(inputStream);
		}catch(IOException ioe){
			inputStream.close();
			throw new Exception("I/O error while reading from file: " + xmlFile);
		}catch(SAXException se){
			inputStream.close();
			throw new Exception("Error parsing the file " + xmlFile);
		}
		
		try{
			inputStream.close();
		}catch(IOException e){
			// A close failure still makes construction fail, even though the document was already
			// parsed.
			throw new Exception("I/O error while closing the file " + xmlFile);
		}
		
	}//end public VEFixesXML(String)
	
	/**
	 * Check whether a product with the given ID exists
	 * @param productID The ID of the Product Node
	 */
	public boolean isProductIDFound(String productID){
		Element root = null;
		NodeList products = null;
		Element thisProduct = null;
		root = doc.getDocumentElement();
		// getElementsByTagName searches all descendants, so product elements nested at any depth
		// count. The ID comparison is exact and case-sensitive.
		products = root.getElementsByTagName(PRODUCT);

		for(int i=0 ; i<products.getLength() ; i++){
			thisProduct = (Element)products.item(i);
			if(thisProduct.getAttribute(ID).equals(productID))
				return true;
		}

		return false;
	}

	/**
	 * Set the working Product node
	 * @param productID The name of the Product Node
	 */
	public void setWorkingProductNode(String productID){
		Element root = null;
		NodeList products = null;
		Element thisProduct = null;
		root = doc.getDocumentElement();
		products = root.getElementsByTagName(PRODUCT);

		for(int i=0 ; i<products.getLength() ; i++){
			thisProduct = (Element)products.item(i);
			// The first match in document order wins. When nothing matches, productNode and
			// productID keep their earlier values.
			if(thisProduct.getAttribute(ID).equals(productID)){
				this.productNode = thisProduct;
				this.productID = productID;
				break;
			}
		}

	}

	/**
	 * Get the Product name
	 * @return product name
	 */
	public String getProductName(){
		return getAttributeValue(PRODUCTNAME);
	}//end public String getProductName()

	/**
	 * Set the Product Name
	 * @param value new product name
	 */
	public void setProductName(String value){
		setAttributeValue(PRODUCTNAME, value);		
	}//end public void setProductName(String)

	/**
	 * Get the UID
	 * @return UID value
	 */
	public String getUid(){
		return getAttributeValue(UID);
	}//end public String getUid()

	/**
	 * Set the UID
	 * @param value new UID value
	 */
	public void setUid(String value){
		setAttributeValue(UID, value);		
	}//end public void setUid(String)

	public String getInstallLocation(){
		return getAttributeValue(INSTALLLOCATION);
	}
	public void setInstallLocation(String value){		
		setAttributeValue(INSTALLLOCATION, value);		
	}//end public void setInstallLocation(String)

	/**
	 * Get the Current fix level
	 * @return current fix level
	 */
	public String getCurrentFixLevel(){
		return getAttributeValue(CURRENTFIXLEVEL);
	}
		
	/**
	 * Set the current fix level
	 * @param value value to set as the current fix level
	 */
	public void setCurrentFixLevel(String value){
		setAttributeValue(CURRENTFIXLEVEL, value);
	}//end public void setCurrentFixLevel(String)

	/**
	 * Get the Previous fix level
	 * @return Previous fix level
	 */
	public String getPreviousFixLevel(){
		return getAttributeValue(PREVIOUSFIXLEVEL);
	}

	/**
	 * Set the Previous fix level
	 * @param value value to set as the Previous fix level
	 */
	public void setPreviousFixLevel(String value){
		setAttributeValue(PREVIOUSFIXLEVEL, value);
	}//end public void setPreviousFixLevel(String)

	/**
	 * Get the Release
	 * @return Release
	 */
	public String getRelease(){
		return getAttributeValue(RELEASE);
	}

	/**
	 * Set the Release
	 * @param value value to set as the Release
	 */
	public void setRelease(String value){
		setAttributeValue(RELEASE, value);
	}//end public void setRelease(String)

	/**
	 * Get the build
	 * @return build
	 */
	public String getBuild(){
		return getAttributeValue(BUILD);
	}//end public String getBuild()


	/**
	 * Set the build
	 * @param value value to set as the build
	 */
	public void setBuild(String value){
		setAttributeValue(BUILD, value);
	}//end public void setBuild(String)

	/**
	 * Get the Previous build
	 * @return Previous build
	 */
	public String getPreviousBuild(){
		return getAttributeValue(PREVIOUSBUILD);
	}//end public String getPreviousBuild()


	/**
	 * Set the Previous build
	 * @param value value to set as the Previous build
	 */
	public void setPreviousBuild(String value){
		setAttributeValue(PREVIOUSBUILD, value);
	}//end public void setPreviousBuild(String)

	/**
	 * Get the ptf
	 * @return ptf
	 */
	public String getPtf(){
		return getAttributeValue(PTF);
	}//end public String getPtf()


	/**
	 * Set the ptf
	 * @param value value to set as the ptf
	 */
	public void setPtf(String value){
		setAttributeValue(PTF, value);
	}//end public void setPtf(String)

	/**
	 * Get the Previous ptf
	 * @return Previous ptf
	 */
	public String getPreviousPtf(){
		return getAttributeValue(PREVIOUSPTF);
	}


	/**
	 * Set the Previous ptf
	 * @param value value to set as the Previous ptf
	 */
	public void setPreviousPtf(String value){
		setAttributeValue(PREVIOUSPTF, value);
	}


	/**
	 * Get the list of WebSphere instances
	 * @return The list of WebSphere instances
	 */
	public String[][] getWasInstances(){
		NodeList wasInstanceList = null;
		Element thisWas = null;
		int numNodes =0;
		String[][] data = null;	// [][0]=>location ,[][1]=>version
		// Rows are [location, version] for every instance element under the product, in document
		// order. No instances gives an empty array.
		wasInstanceList = productNode.getElementsByTagName(INSTANCE);
		numNodes = wasInstanceList.getLength();
		data = new String[numNodes][2];
		for(int i = 0; i< numNodes ; i++){
			thisWas = (Element)wasInstanceList.item(i);
			data[i][0] = thisWas.getAttribute(LOCATION);
			data[i][1] = thisWas.getAttribute(VERSION);
		}

		return data;

	}//end public String[][] getWasInstances()


	/**
	 * Set the WebSphere instances
	 * @param webSphereInstance location/version pairs to set as WebSphere instances
	 */
	public void setWasInstances(String[][] webSphereInstance){
		NodeList wasInstanceList = null;
		Element thisWas = null;
		int numNodes=0;
		String version="";
		String thisLoc="";
		boolean wasFound = false;
		wasInstanceList = productNode.getElementsByTagName(INSTANCE);
		for(int i=0;i<webSphereInstance.length;i++){
			wasFound = false;
			version = webSphereInstance[i][1];
			for(int j=0;j<wasInstanceList.getLength();j++){
				thisWas = (Element)wasInstanceList.item(j);
				thisLoc = thisWas.getAttribute(LOCATION);
				//start if location exists
				if(webSphereInstance[i][0].trim().equalsIgnoreCase(thisLoc.trim())){
					//replace corresponding version with new version passed.
					thisWas.setAttribute(VERSION, version);
					wasFound = true;
					break;
				}//end if location exists
			}//end for each websphere instance node
			//append new websphere instance node, if location not found
			if(!wasFound){
				Text tab = null;
				Text cr = null;
				Element wasNode = null;
				Node parent = null;
				// These whitespace text nodes keep the written file indented. getWasInstances
				// never reads them, since it looks only at instance elements.
				tab = doc.createTextNode("\t");
				cr = doc.createTextNode("\n\t\t");
				// Only the first websphere-instances element under the product receives new
				// instances. If there is none, parent is null and appendChild throws.
				parent = productNode.getElementsByTagName(WASINSTANCES).item(0);
				wasNode = doc.createElement(INSTANCE);
				wasNode.setAttribute(LOCATION, webSphereInstance[i][0]);
				wasNode.setAttribute(VERSION, webSphereInstance[i][1]);
				parent.appendChild(tab);
				parent.appendChild(wasNode);
				parent.appendChild(cr);
			}
		}
		// The file is written once after all rows, not once per row.
		writeXmlFile();
	}//end public void setWasInstances(String[][])

	/**
	 * Get the Last updated date of the vefixes file.
	 * @return last updated date.
	 */
	public String getLastUpdated(){
		return getAttributeValue(LASTUPDATED);
	}//end public String getLastUpdated()


	/**
	 * Set the Last updated date
	 * @param lastUpdated value to set as the Last updated date
	 */
	public void setLastUpdated(String lastUpdated){
		setAttributeValue(LASTUPDATED, lastUpdated);
	}//end public void setLastUpdated(String)

	/**
	 * Get the External node1
	 * @return The value of the external /Used/reservedfor node - node1
	 */
	public String getNode1(){
		return getAttributeValue(NODE1);
	}//end public String getNode1()


	/**
	 * Set the External node1
	 * @param node1 - value to set
	 */
	public void setNode1(String node1){
		setAttributeValue(NODE1, node1);
	}//end public void setNode1(String)

	/**
	 * Get the External node2
	 * @return The value of the external /Used/reservedfor node - node2
	 */
	public String getNode2(){
		return getAttributeValue(NODE2);
	}//end public String getNode2()


	/**
	 * Set the External node2
	 * @param node2 - value to set
	 */
	public void setNode2(String node2){
		setAttributeValue(NODE2, node2);
	}//end public void setNode2(String)

	/**
	 * Get the External node
	 * @return The value of the external /Used/reservedfor node
	 */
	public String getNode3(){
		return getAttributeValue(NODE3);
	}//end public String getNode3()

	/**
	 * Set the External node
	 * @param node3 - value to set
	 */
	public void setNode3(String node3){
		setAttributeValue(NODE3, node3);
	}//end public void setNode3(String)



	/**
	 * Get the text value of the specified member.
	 * @param attributeName The member name
	 * @return The member's text value
	 */
	private String getAttributeValue(String attributeName){
		NodeList memberList = null;
		Element thisMember = null;
		NodeList childList = null;
		Node child = null;
		memberList = productNode.getElementsByTagName(attributeName);

		if(memberList.getLength() == 0){
			return NOTFOUND;
		}else{
			// Only the first element with this name among all descendants of the product is read,
			// and only its first text child. CDATA sections are a different node type and are
			// skipped. An empty element returns NOT FOUND.
			thisMember = (Element)memberList.item(0);
			childList = thisMember.getChildNodes();
			//get the text node
			for(int i=0; i<childList.getLength() ; i++){
				child = childList.item(i);
				if(child.getNodeType()==Node.TEXT_NODE){
					return child.getNodeValue();
				}
			}
			return NOTFOUND;
		}
	}//end private String getAttributeValue(String)


	private void setAttributeValue(String attributeName, String value){
		NodeList memberList = null;
		Element thisMember = null;
		NodeList childList = null;
		Node child = null;
		memberList = productNode.getElementsByTagName(attributeName);
		// A missing element leaves the document and the file untouched. An element with no text
		// child still triggers a rewrite with nothing changed.
		if(memberList.getLength() == 0){
			return;
		}else{
			thisMember = (Element)memberList.item(0);
			childList = thisMember.getChildNodes();
			//get the text node
			for(int i=0; i<childList.getLength() ; i++){
				child = childList.item(i);
				// Every text child is overwritten, not just the first, so an element whose text is
				// split around a comment ends up holding the value more than once.
				if(child.getNodeType()==Node.TEXT_NODE){
					child.setNodeValue(value);
				}
			}
		}
		// Each setter rewrites the whole file, so a sequence of setters writes it once per call.
		writeXmlFile();
	}//end private void setAttributeValue(String, String)


	/**
	 * Write the changes into the inventory file. A failure reaches the caller as a RuntimeException.
	 */
	private void writeXmlFile(){

	  	try {

        // Use a Transformer for output
	    	DOMSource source = new DOMSource(doc);
	    	// Output overwrites the same file the document was parsed from.
	    	File nxmlFile = new File(xmlFile);
	    	StreamResult result = new StreamResult(nxmlFile);

        // Prepare Transformer and Result objects for use
        TransformerFactory transFactory = TransformerFactory.newInstance();
        Transformer transformer = transFactory.newTransformer();

        // write the output to the file
        transformer.transform(source, result);
		  }  catch (TransformerConfigurationException e) {
			throw new RuntimeException("Error creating the writer for file " + xmlFile);
    	} catch (TransformerException e1) {
			throw new RuntimeException("I/O error while writing to file " + xmlFile);
      	}

	}//end private void writeXmlFile()

	/**
	 * Create a Product Node
	 * @param productID
	 */
	public void createProductNode(String productID){
		Node parent = null;
	    Element thisNode = null;
		Text tab = null;
		Text cr = null;

		parent = doc.getDocumentElement();
		tab = doc.createTextNode("\t");
		cr = doc.createTextNode("\n");

			// append <tab><product></product><CR>
			parent.appendChild(tab);

			// Child elements are created in this fixed order. Lookups are by name, so the order
			// only shapes the file layout.
			thisNode = doc.createElement(PRODUCT);
			thisNode.setAttribute(ID, productID);

			append(thisNode, PRODUCTNAME);
			append(thisNode, UID);
			append(thisNode, INSTALLLOCATION);
			append(thisNode, CURRENTFIXLEVEL);
			append(thisNode, PREVIOUSFIXLEVEL);
			append(thisNode, RELEASE);
			append(thisNode, BUILD);
			append(thisNode, PREVIOUSBUILD);
			append(thisNode, PTF);
			append(thisNode, PREVIOUSPTF);
			append(thisNode, WASINSTANCES);
			append(thisNode, LASTUPDATED);
			append(thisNode, NODE1);
			append(thisNode, NODE2);
			append(thisNode, NODE3);

			// The product goes after the existing ones without checking for an existing ID, and
			// setWorkingProductNode never chooses a duplicate. productNode is not switched to the
			// new node, so setters act on the previous product until setWorkingProductNode is
			// called.
			parent.appendChild(thisNode);
			parent.appendChild(cr);

			writeXmlFile();

	}//end public void createProductNode(String)


	private void append(Node parent, String nodeName){
		Text tab = null;
		Text text = null;

		/*
			-----------------------
			|parent                 |
			|  <tab><node>Text</node>|
			|		  ...			|
			------------------------

		*/

		//append: <tab><node/>
		tab = doc.createTextNode("\n\t\t");
		parent.appendChild(tab);

		Node node = doc.createElement(nodeName);
		parent.appendChild(node);

		//append text node: "NOT SET"

		if(!(nodeName.trim().equalsIgnoreCase(WASINSTANCES))){

			text = doc.createTextNode(NOTSET);
			node.appendChild(text);

		}else{
			// This reuses the tab node appended above. appendChild moves a node already in the
			// tree, so the tab leaves parent and becomes the only child of websphere-instances,
			// which gets no NOT SET text.
			node.appendChild(tab);
		}

	}//end private void append(Node, String)

	/**
	 * Return a list of product IDs.
	 * @return The list of product IDs.
	 */
	public String[] listProducts(){

		Element root = null;
		NodeList products = null;
		Element thisProduct = null;

		Vector productIDs = new Vector();

		root = doc.getDocumentElement();
		products = root.getElementsByTagName(PRODUCT);
		// This includes every product element in document order, duplicate IDs included.
		for(int i=0 ; i<products.getLength() ; i++){
			thisProduct = (Element)products.item(i);
			productIDs.addElement(thisProduct.getAttribute(ID));
		}

		String[] ids = new String[productIDs.size()];
		productIDs.toArray(ids);

		return ids;
	}

}
