// Stand-in for ksoap2-android, written for this project (not the real library): writes the request
// object as a SOAP 1.1 envelope and reads the reply. The reply's <MethodResult> becomes a SoapPrimitive
// (text only) or a SoapObject (child elements); a <soap:Fault> becomes a SoapFault thrown by
// getResponse(). XML is read with the JDK's StAX parser, so this also runs on a plain JVM.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET (ASMX) style: parameters are in the method's namespace. */
    public boolean dotNet;

    private Object bodyOut; // the request object
    private Object bodyIn;  // the parsed result (SoapPrimitive, SoapObject or null), or a SoapFault

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }

    /** The request as UTF-8 bytes: Envelope > Body > <Method xmlns="ns"><param>value</param>...</Method>. */
    public byte[] writeRequest() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV)
                .append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>")
                .append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.propertyNames.size(); i++) {
            String name = request.propertyNames.get(i);
            Object value = request.propertyValues.get(i);
            sb.append('<').append(name);
            if (!dotNet) {
                sb.append(" xmlns=\"\"");
            }
            if (value == null) {
                sb.append(" xsi:nil=\"true\" />");
            } else {
                sb.append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
            }
        }
        sb.append("</").append(request.name).append("></soap:Body></soap:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a reply envelope into the response (or fault); throws IOException if it is not one. */
    public void parseResponse(InputStream in) throws IOException {
        Node envelope;
        try {
            XMLInputFactory factory = XMLInputFactory.newDefaultFactory();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_COALESCING, true);
            XMLStreamReader reader = factory.createXMLStreamReader(in);
            reader.nextTag();
            envelope = Node.read(reader);
        } catch (XMLStreamException | RuntimeException e) {
            throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
        }
        Node body = envelope.child("Body");
        if (!envelope.name.equals("Envelope") || body == null || body.children.isEmpty()) {
            throw new IOException("Unreadable SOAP reply: no soap:Body content");
        }
        Node first = body.children.get(0);
        if (first.name.equals("Fault")) {
            Node code = first.child("faultcode");
            Node text = first.child("faultstring");
            bodyIn = new SoapFault(code == null ? null : code.text.toString(), text == null ? "" : text.text.toString());
        } else {
            bodyIn = first.children.isEmpty() ? null : toSoap(first.children.get(0));
        }
    }

    private static Object toSoap(Node node) {
        if (node.children.isEmpty()) {
            return new SoapPrimitive(node.namespace, node.name, node.text.toString());
        }
        SoapObject object = new SoapObject(node.namespace, "anyType");
        for (Node child : node.children) {
            object.addProperty(child.name, toSoap(child));
        }
        return object;
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A parsed element: local name, namespace, text and child elements. */
    private static final class Node {
        final String name;
        final String namespace;
        final StringBuilder text = new StringBuilder();
        final List<Node> children = new ArrayList<>();

        private Node(String name, String namespace) {
            this.name = name;
            this.namespace = namespace;
        }

        /** Reads the element the reader is on, up to and including its end tag. */
        static Node read(XMLStreamReader reader) throws XMLStreamException {
            Node node = new Node(reader.getLocalName(), reader.getNamespaceURI());
            while (true) {
                int event = reader.next();
                if (event == XMLStreamConstants.START_ELEMENT) {
                    node.children.add(read(reader));
                } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA
                        || event == XMLStreamConstants.SPACE) {
                    node.text.append(reader.getText());
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    return node;
                }
            }
        }

        Node child(String localName) {
            for (Node child : children) {
                if (child.name.equals(localName)) {
                    return child;
                }
            }
            return null;
        }
    }
}
